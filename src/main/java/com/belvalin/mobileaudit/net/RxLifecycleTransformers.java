/*
 * Provides ObservableTransformers that run upstream work on the io scheduler and deliver results
 * on the Android main thread. They also tie disposal to an activity's lifecycle. bindUntilDestroy
 * hands the binding to bindUntilDestroyEvent, which picks the lifecycle type by instanceof, while
 * bindToLifecycle uses the activity's own lifecycle binding.
 */
package com.belvalin.mobileaudit.net;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxLifecycleTransformers {

    /**
     * Applies the subscribe and observe schedulers, then binds the stream to the DESTROY event of the
     * Context if it is an {@link RxActivity}, {@link RxFragmentActivity} or {@link RxAppCompatActivity}.
     *
     * @param context {@link Context}
     */
    public static <T> ObservableTransformer<T, T> bindUntilDestroy(Context context) {
        // Schedulers are applied before the lifecycle compose, so disposal at DESTROY also cuts
        // off the work still running on the io thread.
        return upstream -> bindUntilDestroyEvent(context, upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(RxAppCompatActivity context) {
        // RxLifecycle's bindToLifecycle ends the stream at the event that matches the one it was
        // subscribed in; for example, a stream subscribed after onResume ends at onPause.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle());
    }

    private static <T> ObservableSource<T> bindUntilDestroyEvent(Context context, Observable<T> observable) {
        // A Context of any other type, or null, matches no branch and comes back with only its
        // schedulers applied. It then runs until it completes or the subscriber disposes it.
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
