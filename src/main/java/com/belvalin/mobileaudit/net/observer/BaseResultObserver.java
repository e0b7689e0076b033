/*
 * RxJava observer base for requests whose useful payload is the result field of a BaseResponse. On
 * success only getResult() reaches onSuccess; otherwise the server code and message become a
 * ResponeThrowable for onFailure. Unlike BaseResponseObserver, it dismisses the progress dialog as
 * soon as an item arrives. Any exception thrown while dispatching, including one from a subclass's
 * onSuccess, is converted through ExceptionHandler and sent to onFailure. It gives subclasses no
 * hook to the Disposable.
 */
package com.belvalin.mobileaudit.net.observer;

import android.content.Context;

import com.belvalin.mobileaudit.model.BaseResponse;
import com.belvalin.mobileaudit.net.exception.ExceptionHandler;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.widget.progressdialog.ProgressDialogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 返回Bean为result数据的请求
 */

public abstract class BaseResultObserver<T> implements Observer {

    private Context context;
    private boolean showProgress;
    private String progressMessage;

    public BaseResultObserver(Context context) {
        this(context, false);
    }

    public BaseResultObserver(Context context, Boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public BaseResultObserver(Context context, String progressMessage) {
        this(context, true);
        this.progressMessage = progressMessage;
    }

    public void handleResponse(BaseResponse<T> response) {
        // The dialog is dismissed before dispatch, and onComplete later calls dismiss again, so
        // ProgressDialogHelper.dismiss must tolerate a repeated call.
        if (showProgress) {
            ProgressDialogHelper.dismiss();
        }
        try {
            if (response.isSuccess()) {
                onSuccess(response.getResult());
            } else {
                ResponeThrowable throwable = new ResponeThrowable(new Exception(response.getMsg()), response.getCode());
                throwable.setErrorMsg(response.getMsg());
                onFailure(throwable);
            }
        } catch (Exception e) {
            onFailure(ExceptionHandler.fromThrowable(e));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showProgress) {
            ProgressDialogHelper.show(context, progressMessage);
        }
    }

    public abstract void onSuccess(T t);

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
    public void onNext(Object response) {
        // Because of erasure, only the BaseResponse type is checked at runtime here, not the type
        // of its result.
        handleResponse((BaseResponse<T>) response);
    }
}
