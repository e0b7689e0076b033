/*
 * Screen for creating, changing or confirming a gesture pattern, with its behaviour chosen by the
 * "type" extra (default -1) held in actionType. Types 0 and 2 take a new pattern drawn twice. Type
 * 1 first checks the saved pattern (step 0) and then takes a new one drawn twice (step 1). Any
 * other type only checks the saved pattern and returns RESULT_OK on a match. refreshState resets
 * storedPattern and step for the current type, onPatternDetected advances through them, and
 * saveAndFinish stores the confirmed pattern under keys prefixed with the user name from the
 * intent.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class LockPatternFixActivity extends BaseActivity implements LockPatternView.PatternListener {

    @BindView(R.id.id_text_lock_current_info)
    TextView id_text_lock_current_info;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.id_lock_pattern_view)
    LockPatternView id_lock_pattern_view;
    @BindView(R.id.id_btn_repeat)
    TextView id_btn_repeat;

    /**
     * Holds either the saved pattern being checked or the first drawing of a new pattern awaiting
     * confirmation. Null means the next drawing is a first entry.
     */
    List<LockPatternView.PatternCell> storedPattern;
    /**
     * Read only in type 1: 0 while checking the old pattern and 1 while entering the new one.
     * refreshState sets -1 for types 0 and 2.
     */
    int step;

    //错误计数
    private int failedCount = 0;
    private Animation shakeAnimation;
    AnimatorSet pulseAnimator;

    private String userName;
    private String userId;
    private String organizeId;
    private String code;
    int actionType;

    private String setupHint = "尊敬的用户，您必须先设置手势密码后才能进行后续的操作!\n";

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_pattern_fix;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The identity extras are written to preferences by saveAndFinish only for type 0. For
        // every type, userName still forms each preference key this screen reads or writes.
        actionType = getIntent().getIntExtra("type", -1);
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getStringExtra("userId");
        organizeId = getIntent().getStringExtra("organizeId");
        code = getIntent().getStringExtra("code");
        // 加载提示动画
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        // 提示文字的缩放动画
        if (pulseAnimator == null) {
            // Built once: scales the info text from 1.5 times down to normal size over 800 ms,
            // together with an alpha animator.
            pulseAnimator = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(id_text_lock_current_info, "scaleX", 1.5f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(id_text_lock_current_info, "scaleY", 1.5f, 1f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(id_text_lock_current_info, "alpha", 255f, 200f);
            pulseAnimator.play(scaleX).with(scaleY).with(alpha);
            pulseAnimator.setStartDelay(0);
            pulseAnimator.setDuration(800);
        }


        // refreshState runs before the listener is attached, so storedPattern and step are ready
        // before any drawing can be reported.
        refreshState();
        id_lock_pattern_view.setOnPatternListener(this);
    }


    @Override
    public void onPatternStart(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternCellAdded() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // Too-short drawings are rejected in every mode without touching failedCount or
        // storedPattern.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_SHORT).show();
            id_lock_pattern_view.clearPattern();
            id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            if (actionType == 0 || actionType == 2) {
                if (storedPattern == null) {

                    // Copied into a new list so the held first drawing does not depend on the list
                    // object the view passes in. The repeat button shown next lets the user
                    // discard it through refreshState.
                    storedPattern = new ArrayList<>(pattern);
                    //初始化当前界面 view
                    id_lock_pattern_view.clearPattern();

                    tv_tips.setText("再次设置手势密码");
                    tv_info.setText("输入最新设置的手势密码");
                    id_btn_repeat.setVisibility(View.VISIBLE);
                    return;
                }
                // A mismatch keeps the first drawing, so the user retries the confirmation instead
                // of starting over. Only the repeat button clears it.
                if (storedPattern.equals(pattern)) {
                    id_text_lock_current_info.setText("绘制成功");
                    saveAndFinish();
                } else {
                    //               不一致
                    id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    id_lock_pattern_view.postDelayed(resetTask, 1500L);
                    id_text_lock_current_info.setText("与上一次绘制不一致,请重新绘制");

                }

            } else if (actionType == 1) {
                switch (step) {

                    case 0:// 验证原手势密码
                    {
                        //比较原密码
                        if (storedPattern != null && storedPattern.equals(pattern)) {
                            id_text_lock_current_info.setText("绘制解锁图案");
                            id_lock_pattern_view.postDelayed(resetTask, 2000L);
                            id_lock_pattern_view.clearPattern();
                            storedPattern = null;
                            step = 1;
                        } else {
                            id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            failedCount++;
                            // Same four-try budget as the unlock screen: the fourth miss gives 0
                            // and logs out, and later misses only schedule the reset.
                            int remaining = 4 - failedCount;
                            if (remaining >= 0) {
                                //手势密码错误4次，则登出，返回登陆界面
                                if (remaining == 0) {
                                    ToastUtil.show(context, "您已4次输错密码，请重新登录");
                                    resetAndLogout();
                                }
                                id_text_lock_current_info.setText("密码错误，还可以再输入" + remaining + "次");
                                id_text_lock_current_info.startAnimation(shakeAnimation);
                            }
                            id_lock_pattern_view.postDelayed(resetTask, 2000L);
                        }
                    }
                    break;
                    case 1://输入新手势密码
                    {
                        // The first drawing of the new pattern is kept, and the view is cleared
                        // after two seconds. The second drawing must equal it before saveAndFinish
                        // runs.
                        if (storedPattern == null) {
                            storedPattern = new ArrayList<>(pattern);
                            id_lock_pattern_view.postDelayed(resetTask, 2000L);
                            id_text_lock_current_info.setText("再次绘制解锁图案");
                        } else {
                            if (storedPattern.equals(pattern)) {
                                id_text_lock_current_info.setText("绘制成功");
                                saveAndFinish();
                            } else {
                                //               不一致
                                id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                id_lock_pattern_view.postDelayed(resetTask, 1500L);
                                id_text_lock_current_info.setText("与上一次绘制不一致,请重新绘制");
                            }

                        }
                    }
                    break;
                    case 3:
                    {
                        if (storedPattern == null) {
                            storedPattern = new ArrayList<>(pattern);
                            //初始化当前界面 view
                            id_lock_pattern_view.clearPattern();
                            id_text_lock_current_info.setText("再次绘制密码");
                        } else {
                            if (storedPattern.equals(pattern)) {
                                id_text_lock_current_info.setText("设置成功");
                                saveAndFinish();
                            } else {
                                //               不一致
                                id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                id_lock_pattern_view.postDelayed(resetTask, 1500L);
                                id_text_lock_current_info.setText("与上一次绘制不一致,请重新绘制");
                            }

                        }
                    }
                    break;
                }
            } else {
                // Check-only mode: a match marks the lock as unavailable for this user and returns
                // RESULT_OK without a data intent.
                if (storedPattern != null && storedPattern.equals(pattern)) {
                    id_text_lock_current_info.setText("旧密码匹配成功");
                    preferences.put(userName + "_lock_isavalable", false);
                    //返回解锁成功信息
                    setResult(RESULT_OK);
                    finish();
                } else {
                    id_lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    failedCount++;
                    int remaining = 4 - failedCount;
                    if (remaining >= 0) {
                        //手势密码错误4次，则登出，返回登陆界面
                        if (remaining == 0) {
                            ToastUtil.show(context, "您已4次输错密码，请重新登录");
                            resetAndLogout();
                        }
                        id_text_lock_current_info.setText("密码错误，还可以再输入" + remaining + "次");
                        id_text_lock_current_info.startAnimation(shakeAnimation);
                    }

                    id_lock_pattern_view.postDelayed(resetTask, 2000L);
                }
            }

        }

    }

    /**
     * Posted with a delay on the pattern view. The null check covers a run after unbind has nulled
     * the field.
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

    @Override
    public void backClick(View v) {
        onBackPressed();
    }

    @OnClick({R.id.id_btn_repeat})
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_repeat: {
                // For types 0 and 2, this discards the first drawing so the new pattern is entered
                // again from scratch.
                refreshState();
            }
            break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void refreshState() {


        // Types 0 and 2 start with no stored pattern. Every other type loads this user's saved
        // pattern and begins at step 0; storedPattern is left unchanged when no key exists.
        if (actionType == 0 || actionType == 2) {
            id_text_lock_current_info.setText("");
            tv_tips.setText(getResources().getString(R.string.gesture_set_title));
            tv_info.setText(getResources().getString(R.string.gesture_new_txt));
            storedPattern = null;
            id_btn_repeat.setVisibility(View.GONE);
            step = -1;
        } else {
            id_text_lock_current_info.setText("请输入原手势密码");
            String value = preferences.getRawString(userName + "_lock_key");
            if (value != null && !value.isEmpty()) {
                storedPattern = LockPatternView.stringToPattern(value);
            }
            step = 0;
        }


        // Clearing the view and re-enabling input makes it ready for a fresh drawing after a
        // reset.
        id_lock_pattern_view.clearPattern();
        id_lock_pattern_view.enableInput();
    }

    /**
     * Drops this user's lock flags and then does the same session wipe as the unlock screen's
     * logout: it opens LoginActivity and asks AppManager to finish all activities.
     */
    private void resetAndLogout() {
        preferences.put(userName + "_lock_isavalable", false);
        //删除缓存内的手势密码信息
        preferences.put(userName + "lock_isset", false);
        //初始化当前界面 view
        id_lock_pattern_view.clearPattern();
        preferences.put("islogin", false);
        preferences.putEncryptedString("cache_userId", "");
        preferences.putEncryptedString("cache_username", "");
        preferences.putEncryptedString("cache_code", "");
        preferences.putEncryptedString("cache_organizeid", "");
        ActivityNavigator.start(this, LoginActivity.class);
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Writes the failure count, both lock flags and the serialized storedPattern, so it must be
     * called only after a confirmed drawing. Type 0 also records the login session from the intent
     * extras and opens MainActivity; other types return RESULT_OK with the extra type set to 1.
     */
    public void saveAndFinish() {
        //记录错误解锁的次数
        preferences.put(userName + "mFailedPatternCount", 0);
        //记录是否能使用手势密码
        preferences.put(userName + "_lock_isavalable", true);
        //记录是否设置手势密码
        preferences.put(userName + "lock_isset", true);
        //保存手势密码
        preferences.put(userName + "_lock_key", LockPatternView.patternToString(storedPattern));
        //判断标记
        if (actionType == 0) {
            preferences.put("islogin", true);
            preferences.putEncryptedString("cache_userId", userId);
            preferences.putEncryptedString("cache_username", userName);
            preferences.putEncryptedString("cache_code", code);
            preferences.putEncryptedString("cache_organizeid", organizeId);

            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            if (actionType == 2) {
                preferences.put(userName + "_lock_isavalable", true);
            }
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {

        // Type 0 closes without a result. Other types return RESULT_CANCELED, first marking the
        // lock unavailable for type 2 and available for type 3.
        if (actionType == 0) {
            finish();// 退出
        } else {
            if (actionType == 2) {
                preferences.put(userName + "_lock_isavalable", false);
            } else if (actionType == 3) {
                preferences.put(userName + "_lock_isavalable", true);
            }
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }


    }
}
