/*
 * Unlock screen that checks a drawn gesture against the pattern saved for the cached user, and
 * either lets the user through or forces a fresh login. initData reads the cached user name and
 * then loads the serialized pattern stored under that name plus "_lock_key". onPatternDetected
 * compares each finished drawing with that pattern. A match finishes the screen, opening
 * MainActivity first when the "way" extra is 1. Four mismatches, the account-login link or a
 * confirmed reset all clear the lock flags and the cached login data through logout. Back is
 * swallowed, so these are the only ways out.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.util.ActivityNavigator;
import com.belvalin.mobileaudit.util.AppManager;
import com.belvalin.mobileaudit.util.DialogUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.LockPatternView;
import com.belvalin.mobileaudit.widget.dialog.DialogCallback;

import java.util.List;

public class LockPatternActivity extends BaseActivity implements LockPatternView.PatternListener {

    @BindView(R.id.id_lock_pattern_view)
    LockPatternView id_lock_pattern_view;
    @BindView(R.id.id_text_lock_current_info)
    TextView id_text_lock_current_info;
    /**
     * Saved pattern parsed in initData. It stays null when no key is stored, and then no drawing
     * can ever match, because equals against null is false.
     */
    List<LockPatternView.PatternCell> storedPattern;

    String userName;

    //错误计数
    private int failedCount = 0;
    private Animation shakeAnimation;
    private int launchWay;//为1时解锁后进入主界面

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_pattern;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        launchWay = getIntent().getIntExtra("way", 0);
        userName = preferences.getEncryptedString("cache_username");
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        id_lock_pattern_view.setOnPatternListener(this);
        // The key is built from the user name read just above, so that name must be read first. A
        // missing or empty value leaves storedPattern null.
        String value = preferences.getRawString(userName + "_lock_key");
        if (value != null && !value.isEmpty()) {
            storedPattern = LockPatternView.stringToPattern(value);
        }

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternStart(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternCellAdded() {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // Drawings of fewer than four cells are rejected without counting as a failed attempt. The
        // view is cleared and shown in the wrong state.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_SHORT).show();
            id_lock_pattern_view.clearPattern();
            id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            if (pattern.equals(storedPattern)) {
                //手势密码正确
                ToastUtil.show(context, "手势验证通过");
                // With launchWay 1, MainActivity is started before this screen finishes. Any other
                // value simply finishes and returns to whatever screen is underneath.
                if (launchWay == 1) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else finish();

            } else {
                id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                failedCount++;
                // Attempts left out of four: failures 1, 2 and 3 give 3, 2 and 1, and the fourth
                // gives 0, which logs out; the warning text is still set after logout. Once the
                // count passes four, remaining is negative and only the delayed reset runs.
                int remaining = 4 - failedCount;
                if (remaining >= 0) {
                    //手势密码错误4次，则登出，返回登陆界面
                    if (remaining == 0) {
                        ToastUtil.show(context, "您已4次输错密码，请重新登录");
                        //删除缓存内的手势密码信息
                        preferences.put(userName + "lock_isset", false);
                        preferences.put(userName + "_lock_isavalable", false);
                        //初始化当前界面 view
                        id_lock_pattern_view.clearPattern();
                        logout();
                    }
                    id_text_lock_current_info.setText("密码错误，还可以再输入" + remaining + "次");
                    id_text_lock_current_info.startAnimation(shakeAnimation);
                }
                // Leaves the wrong drawing visible for two seconds before resetTask clears it.
                id_lock_pattern_view.postDelayed(resetTask, 2000L);
            }
        }
    }

    /**
     * Posted on the pattern view with a delay. The null check covers a run after the binding's
     * unbind has already nulled the view field.
     */
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            //初始化当前界面 view
            if (id_lock_pattern_view != null) {
                id_lock_pattern_view.clearPattern();
            }

        }
    };

    @OnClick({R.id.tv_use_account_login, R.id.id_text_forget_password})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use_account_login://用账号登陆
                logout();
                break;
            case R.id.id_text_forget_password://忘记手势密码
                // Asks for confirmation. Cancel does nothing; confirm drops this user's two lock
                // flags and logs out.
                DialogUtils.showTipDialog(this, "您真的要重置手势密码吗？\n",
                        "确定", "取消", getResources().getColor(R.color.task_delete_default), 0, new DialogCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                //删除缓存内的手势密码信息
                                preferences.put(userName + "lock_isset", false);
                                preferences.put(userName + "_lock_isavalable", false);
                                //初始化当前界面 view
                                id_lock_pattern_view.clearPattern();
                                logout();
                            }
                        });
                break;
        }

    }

    /**
     * Clears the login flag and the encrypted cached identity, starts LoginActivity, then asks
     * AppManager to finish all activities. The saved pattern key itself is not removed here.
     */
    private void logout() {
        preferences.put("islogin", false);
        preferences.putEncryptedString("cache_userId", "");
        preferences.putEncryptedString("cache_username", "");
        preferences.putEncryptedString("cache_code", "");
        preferences.putEncryptedString("cache_organizeid", "");
        ActivityNavigator.start(this, LoginActivity.class);
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the lock screen cannot be dismissed without unlocking or logging
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
