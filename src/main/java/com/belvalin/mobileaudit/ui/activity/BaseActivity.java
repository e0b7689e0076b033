/*
 * Common lifecycle for the app's activities. onCreate sets the layout from getLayoutId, binds the
 * views and fills the shared fields, and calls initData last, so subclasses may use context and
 * preferences there. Event bus registration follows isLockEnabled, and incoming events go to
 * handlers that subclasses override. onStop and onResume together decide when to show the gesture
 * lock: leaving the app records the time, and returning after lockTimeout or longer opens the lock
 * screen when isLockRequired is true.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.global.MyApplication;
import com.belvalin.mobileaudit.model.EventMessage;
import com.belvalin.mobileaudit.util.AppManager;
import com.belvalin.mobileaudit.util.DensityUtils;
import com.belvalin.mobileaudit.util.EventBusUtils;
import com.belvalin.mobileaudit.util.PreferenceHelper;
import com.belvalin.mobileaudit.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity {

    private Unbinder unbinder;

    public MyApplication app;
    public Context context;
    public PreferenceHelper preferences;
    private long resumeTime;
    private long stopTime;
    /**
     * In milliseconds: 5 * 60 * 1000 = 300000, so five minutes in the background are needed before
     * the lock is shown.
     */
    public long lockTimeout = 5 * 60 * 1000;
    /**
     * 回到前台时是否需要检查手势锁
     */
    public boolean needLock = false;

    //保存布局ID
    public abstract int getLayoutId();

    //初始化布局
    public abstract void initData(Bundle savedInstanceState);

    public void backClick(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void initBeforeLayout() {
    }

    /**
     * 是否注册eventbus
     *
     * @return
     */
    protected boolean isLockEnabled() {//默认不注册
        return false;
    }


    /**
     * 是否需要手机锁
     *
     * @return
     */
    protected boolean isLockRequired() {//默认不需要
        return false;
    }

    /**
     * Resets the configuration to its defaults on every call, so settings such as font scale fall
     * back to their defaults whatever the system uses. Every resource lookup made through this
     * method repeats that update.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeLayout();
        // The layout is set before ButterKnife.bind so that the bound views exist, and initData
        // runs last because subclasses read preferences and context there.
        setContentView(getLayoutId());
        if (isLockEnabled()) {//注册eventbus
            EventBusUtils.registerEvents(this);
        }
        app = (MyApplication) getApplication();
        // The activity itself, so that what is bound with bindUntilDestroy(context) ends with it.
        context = this;
        AppManager.getInstance().addActivity(this);
        unbinder = ButterKnife.bind(this);
        preferences = PreferenceHelper.getInstance(context);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        AppManager.getInstance().removeActivity(this);
        // Uses the same isLockEnabled check as onCreate, so registering and unregistering stay
        // paired.
        if (isLockEnabled()) {//注销eventbus
            EventBusUtils.unregisterEvents(this);
        }
    }

    /**
     * eventbus处理
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final EventMessage message) {
        if (message == null)
            return;
        handleEvent(message);
    }

    protected void handleEvent(EventMessage message) {

    }

    /**
     * sticky事件处理
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(final EventMessage message) {
        if (message == null)
            return;
        handleStickyEvent(message);
    }

    /**
     * 粘性事件处理
     *
     * @param message
     */
    protected void handleStickyEvent(EventMessage message) {

    }

    private void launchLockPattern() {
        startActivity(new Intent(this, LockPatternActivity.class));
        overridePendingTransition(R.anim.roll_up, R.anim.roll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needLock is cleared on any resume where a lock is required, so one stay in the
        // background can trigger the lock at most once. Example: stopping at time 0 and resuming
        // at 360000 ms gives 360000 >= 300000, and the lock opens. Resuming at 120000 ms does not
        // open it, and the flag is cleared all the same.
        if (needLock && isLockRequired()) {
            needLock = false;
            resumeTime = System.currentTimeMillis();
            long ss = resumeTime - stopTime;
            if (stopTime > 0 && ss >= lockTimeout) {
                launchLockPattern();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The lock flag is stored per user under userName + "_lock_isavalable". needLock and
        // stopTime are set only when that flag is true and the user name is not blank.
        String userName = preferences.getEncryptedString("cache_username");
        boolean isEnable = preferences.getRawBoolean(userName + "_lock_isavalable");
        if (!DensityUtils.isAppOnForeground(this)) {//应用不在前台时记录停止时间，回来后检查手势锁
            if (StringUtils.isNotBlank(userName) && isEnable) {
                needLock = true;
                stopTime = System.currentTimeMillis();
            }
        }
    }
}
