package com.belvalin.mobileaudit.net;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.k;
import io.reactivex.p;
import io.reactivex.q;

public class RxLifecycleTransformers {

    /**
     * Applies the subscribe and observe schedulers, then binds the stream to the DESTROY event of the
     * Context if it is an {@link RxActivity}, {@link RxFragmentActivity} or {@link RxAppCompatActivity}.
     *
     * @param context {@link Context}
     */
    public static <T> q<T, T> bindUntilDestroy(Context context) {
        return upstream -> bindUntilDestroyEvent(context, upstream.subscribeOn(io.reactivex.g.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a()));
    }

    public static <T> q<T, T> bindToLifecycle(RxAppCompatActivity context) {
        return upstream -> upstream.subscribeOn(io.reactivex.g.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .compose(context.bindToLifecycle());
    }

    private static <T> p<T> bindUntilDestroyEvent(Context context, k<T> observable) {
        if (context instanceof RxActivity) {
            observable = observable.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            observable = observable.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            observable = observable.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        return observable;
    }
}
