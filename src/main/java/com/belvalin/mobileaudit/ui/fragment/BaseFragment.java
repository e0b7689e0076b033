/*
 * Base for the app's fragments. On attach it keeps the host activity, a context and shared
 * preferences. It inflates the subclass's layout once and reuses that view, then binds ButterKnife
 * views and calls initView. Subclasses that return true from useEventBus stay registered with the
 * event bus while their view exists, and they receive main-thread events through handleEvent and
 * handleStickyEvent.
 */
package com.belvalin.mobileaudit.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.belvalin.mobileaudit.util.EventBusUtils;
import com.belvalin.mobileaudit.util.PreferenceHelper;
import com.belvalin.mobileaudit.model.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment {

    private View rootView;
    private Unbinder unbinder;

    public Activity activity;
    public Context context;
    public PreferenceHelper preferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The activity itself, so that what is bound with bindUntilDestroy(context) ends with it.
        this.context = activity;
        preferences = PreferenceHelper.getInstance(context);
    }

    /**
     * The root view is cached on the instance, so a view recreated after onDestroyView returns the
     * same inflated hierarchy instead of a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // unbinder is replaced on each onViewCreated, so each unbind here matches the latest bind.
        unbinder.unbind();
        super.onDestroyView();
        if (useEventBus()) {
            EventBusUtils.unregisterEvents(this);
        }
    }

    @Override
    public void onDetach() {
        // Only activity is cleared on detach while context keeps its reference, so subclasses that
        // need the activity check it for null.
        activity = null;
        super.onDetach();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus()) {
            EventBusUtils.registerEvents(this);
        }
        unbinder = ButterKnife.bind(this, view);
        // initView runs after bind, so subclasses can use their bound fields there.
        initView();
    }

    protected boolean useEventBus() {
        return false;
    }

    protected void handleEvent(EventMessage messageEvent) {
    }

    protected void handleStickyEvent(EventMessage messageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        if (event != null) {
            handleEvent(event);
        }
    }

    /**
     * Sticky events already posted are delivered when this fragment registers, as well as later
     * ones; null events are dropped before the subclass hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(EventMessage event) {
        if (event != null) {
            handleStickyEvent(event);
        }
    }
}
