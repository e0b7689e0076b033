/*
 * RxJava observer base that hands each emitted BaseResponse to subclasses whole. When isSuccess is
 * true the response goes to onSuccess; otherwise the server's code and msg are wrapped in a
 * ResponeThrowable for onFailure. Stream errors pass through ExceptionHandler into the same
 * onFailure. An optional progress dialog appears in onSubscribe and is dismissed in onComplete or
 * onError; the constructor that takes a message turns it on.
 */
package com.belvalin.mobileaudit.net.observer;

import android.content.Context;

import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.net.exception.ExceptionHandler;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.widget.progressdialog.ProgressDialogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseResponseObserver implements Observer {

    private Context context;
    private boolean showProgress;
    private String progressMessage;

    public BaseResponseObserver(Context context) {
        this(context, false);
    }

    /**
     * showProgress is a Boolean that is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public BaseResponseObserver(Context context, Boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public BaseResponseObserver(Context context, String progressMessage) {
        this(context, true);
        this.progressMessage = progressMessage;
    }

    public void handleResponse(BaseResponse response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            // The server's code is passed through unchanged, so failures from this path carry
            // server-defined codes rather than ExceptionHandler's; the server message becomes both
            // the cause text and the error message.
            ResponeThrowable throwable = new ResponeThrowable(new Exception(response.getMsg()), response.getCode());
            throwable.setErrorMsg(response.getMsg());
            onFailure(throwable);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showProgress) {
            ProgressDialogHelper.show(context, progressMessage);
        }
        attachDisposable(d);
    }

    /**
     * Hook that lets subclasses keep the Disposable, for example to dispose of the request later;
     * it does nothing by default.
     */
    public void attachDisposable(Disposable d) {

    }

    public abstract void onSuccess(BaseResponse t);

    @Override
    public void onComplete() {
        if (showProgress) {
            ProgressDialogHelper.dismiss();
        }
    }

    public abstract void onFailure(ResponeThrowable throwable);

    @Override
    public void onError(Throwable e) {
        if (showProgress) {
            ProgressDialogHelper.dismiss();
        }
        onFailure(ExceptionHandler.fromThrowable(e));
    }

    @Override
    public void onNext(Object baseResponse) {
        // The Observer is raw, so every item is cast here, and anything that is not a BaseResponse
        // throws ClassCastException.
        handleResponse((BaseResponse) baseResponse);
    }
}
