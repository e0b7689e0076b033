/*
 * Splash screen that requests external storage read and write permissions and, once they are
 * granted, waits two seconds before opening either the pattern-unlock screen or the login screen.
 * The choice depends on a login flag and on a per-user lock flag read from preferences. If
 * permission is denied, a toast is shown and the splash stays on screen.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.util.ToastUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LaunchActivity extends BaseActivity {

    /**
     * These three values are read from preferences only after permission is granted.
     */
    private boolean isLogin;
    private boolean hasLockPattern;
    private String cachedUsername;


    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Brought to the front of an already running task: don't show the splash again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Closes this instance so the task already running stays in front.
            finish();
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        // true only when every requested permission was granted.
                        if (granted) {
                            isLogin = preferences.getRawBoolean("islogin");
                            cachedUsername = preferences.getEncryptedString("cache_username");
                            // The key combines the cached username with a suffix, so the lock flag
                            // is stored per user; username "a" reads "a_lock_isavalable".
                            hasLockPattern = preferences.getRawBoolean(cachedUsername + "_lock_isavalable");
                            // Bound to the lifecycle, so leaving the splash within two seconds
                            // cancels the navigation.
                            Observable.timer(2, TimeUnit.SECONDS)
                                    .compose(RxLifecycleTransformers.bindToLifecycle(this))
                                    .subscribe(aLong -> {
                                        Intent intent = new Intent();
                                        // The pattern screen is chosen only when the user is
                                        // logged in and has a lock pattern; every other case goes
                                        // to login.
                                        if (isLogin && hasLockPattern) {
                                            intent.setClass(context, LockPatternActivity.class);
                                            intent.putExtra("way", 1);
                                        } else {
                                            intent.setClass(context, LoginActivity.class);
                                        }
                                        startActivity(intent);
                                        // Finishing removes the splash from the back stack, so
                                        // pressing back doesn't return to it.
                                        finish();
                                    });
                        } else {
                            // Nothing here asks again; the user stays on the splash with this
                            // message.
                            ToastUtil.show(context, "需开启读取sd卡权限");
                        }
                    });
        }
    }
}
