/*
 * Collects a user name and password, keeps the login button disabled until both are non-blank, and
 * sends them to the login API when the button is tapped. FormWatcher, set up in initData, calls
 * onTextChanged on every edit, and that method caches the current text in userName and password.
 * btnClick passes those cached values to login. A successful response supplies userId, code and
 * organizeId, and navigateAfterLogin then either stores them and opens MainActivity or hands them
 * to LockPatternFixActivity, depending on a per-user flag in preferences.
 */
package com.belvalin.mobileaudit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvalin.mobileaudit.R;
import com.belvalin.mobileaudit.model.RSAEncryptRequestParameter;
import com.belvalin.mobileaudit.model.data.UserData;
import com.belvalin.mobileaudit.net.RetrofitClient;
import com.belvalin.mobileaudit.net.RxLifecycleTransformers;
import com.belvalin.mobileaudit.net.exception.ResponeThrowable;
import com.belvalin.mobileaudit.net.observer.BaseResultObserver;
import com.belvalin.mobileaudit.util.ClickUtils;
import com.belvalin.mobileaudit.util.DeviceInfo;
import com.belvalin.mobileaudit.util.FormWatcher;
import com.belvalin.mobileaudit.util.StringUtils;
import com.belvalin.mobileaudit.util.ToastUtil;
import com.belvalin.mobileaudit.widget.dialog.LoginErrorDialog;

public class LoginActivity extends BaseActivity implements FormWatcher.SearchTextListener {


    @BindView(R.id.edit_userName)
    EditText et_user_name;
    @BindView(R.id.edit_pwd)
    EditText et_user_psw;
    @BindView(R.id.btn_login)
    Button btn_login;
    /**
     * Latest text of each field, set by onTextChanged; each stays null until its field is edited.
     */
    private String userName;
    private String password;
    /**
     * Filled from the first record of a login response; with no records they keep their earlier
     * values, which are null on a first attempt.
     */
    private String userId;
    private String code;
    private String organizeId;
    private String deviceId;
    private String deviceName;
    private String deviceModel;

    private void login(final String userName, String password) {
        RSAEncryptRequestParameter rsaEncryptRequestParameter = new RSAEncryptRequestParameter();
        rsaEncryptRequestParameter.setPassword(password);
        rsaEncryptRequestParameter.setUserName(userName);

        // The credentials' request object is sent in its toString form, the call is bound to this
        // activity's lifecycle, and a progress message shows while it runs.
        RetrofitClient.createApi().login(rsaEncryptRequestParameter.toString())
                .compose(RxLifecycleTransformers.bindToLifecycle(this))
                .subscribe(new BaseResultObserver<UserData>(this, "正在登陆...") {
                    @Override
                    public void onSuccess(UserData userData) {
                        ToastUtil.show(context, "登陆成功");

                        if (userData.getData() != null && userData.getData().size() > 0) {
                            userId = userData.getData().get(0).getUserId();
                            code = userData.getData().get(0).getCode();
                            organizeId = userData.getData().get(0).getOrganizeId();
                        }
                        // Navigation happens even when the response had no records.
                        navigateAfterLogin(userName, userId, code, organizeId);

                    }

                    @Override
                    public void onFailure(ResponeThrowable responeThrowable) {
                        LoginErrorDialog loginErrorDialog = new LoginErrorDialog(LoginActivity.this, responeThrowable.getErrorMsg());
                        loginErrorDialog.setCanceledOnTouchOutside(false);
                        loginErrorDialog.show();
                    }

                });

    }

    /**
     * The choice turns on a boolean stored under the user name plus a fixed suffix, so each user
     * name has its own flag. When the flag is set, the login flag and the encrypted cache_* values
     * that MainActivity's logout clears are saved, and this activity finishes. Otherwise the
     * values go to LockPatternFixActivity as extras with type 0, and this activity stays open.
     */
    private void navigateAfterLogin(String userName, String userId, String code, String organizeId) {
        Intent intent = new Intent();
        if (preferences.getRawBoolean(userName + "_lock_isavalable")) {
            preferences.put("islogin", true);
            preferences.putEncryptedString("cache_userId", userId);
            preferences.putEncryptedString("cache_username", userName);
            preferences.putEncryptedString("cache_code", code);
            preferences.putEncryptedString("cache_organizeid", organizeId);

            intent.setClass(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            intent.setClass(LoginActivity.this, LockPatternFixActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("userName", userName);
            intent.putExtra("userId", userId);
            intent.putExtra("code", code);
            intent.putExtra("organizeId", organizeId);

            startActivity(intent);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Disabled at start because both fields are empty; onTextChanged enables it.
        btn_login.setEnabled(false);
        FormWatcher.with(this).watch(et_user_name).watch(et_user_psw);
        deviceId = DeviceInfo.getDeviceId();
        deviceName = DeviceInfo.getDeviceName();
        deviceModel = DeviceInfo.getDeviceModel();
    }


    @Override
    public void afterTextChanged(TextView v, Editable editable) {

    }

    @Override
    public void beforeTextChanged(TextView v, CharSequence cs, int i, int i1, int i2) {

    }

    /**
     * The view id picks which cached field to update, and the other keeps its last value. Example:
     * userName "a" with password still null leaves the button disabled.
     */
    @Override
    public void onTextChanged(TextView v, CharSequence s, int i, int i1, int i2) {
        switch (v.getId()) {
            case R.id.edit_userName:
                userName = s.toString();
                break;
            case R.id.edit_pwd:
                password = s.toString();
                break;
            default:
                break;
        }
        boolean usernameIsValid = StringUtils.isNotBlank(userName);
        boolean passwordIsValid = StringUtils.isNotBlank(password);

        boolean enabled = usernameIsValid && passwordIsValid;
        btn_login.setEnabled(enabled);

    }

    @OnClick(R.id.btn_login)
    public void btnClick(View v) {
        // Taps that ClickUtils judges too close together are ignored, in addition to the
        // debouncing listener set in the binding.
        if (!ClickUtils.isFastDoubleClick()) {
            login(userName, password);
        }
    }

}
