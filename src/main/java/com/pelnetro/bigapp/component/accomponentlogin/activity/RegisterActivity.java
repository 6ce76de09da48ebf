/*
 * Creates an account from phone, SMS code and password. The code button asks the verify-code row
 * to send an SMS to the entered phone. register() then checks the three inputs in order, toasting
 * only for the first one that is empty, and posts them. The server's answer is handed to
 * AppLoginAPI as a login result.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * 快速注册: phone, SMS code and password make a new account, which is then signed in
 * (RESULT_OK closes the login page).
 */
public class RegisterActivity extends CommonActivity {

    private BaseInputLinearLayout mNameLL;
    private VerifyCodeLinearLayout mVerifyCodeCusLL;
    private PasswordLinearLayout mPwCusLL;

    public static void startAction(CommonActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setCenterTitle("注册");
        mNameLL = (BaseInputLinearLayout) findViewById(R.id.register_et_name_ll);
        mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.register_verifycode_cus_ll);
        mPwCusLL = (PasswordLinearLayout) findViewById(R.id.register_pw_cus_ll);
        mVerifyCodeCusLL.getGetVerifyCodeBT().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read when the button is pressed, so the code goes to whatever
                // number is typed at that moment.
                String phone = mNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mCommonActivity, R.string.tip_phone_number);
                } else {
                    mVerifyCodeCusLL.getCommonVertifyCode(phone);
                }
            }
        });
        findViewById(R.id.register_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Reads all three inputs up front; only the first empty one is reported, so several empty
     * fields surface one click at a time.
     */
    private void register() {
        String phone = mNameLL.getPhoneValidStr();
        String code = mVerifyCodeCusLL.getVerifyCode();
        String pw = mPwCusLL.getPasswordWithRule();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mCommonActivity, R.string.tip_phone_number);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mCommonActivity, R.string.hint_validate_code);
        } else if (TextUtils.isEmpty(pw)) {
            ToastUtils.show(mCommonActivity, R.string.password_tip);
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("phone", phone);
            params.addProperty("vertifyCode", code);
            // Only the MD5 digest of the password is sent, the same way AppUserAPI.resetPassword
            // sends a new password.
            params.addProperty("pwd", MD5.getMD5Code(pw));
            // Only onSuccess is overridden, so failures get AppHttpResultHandler's default
            // handling.
            AppHttpUtils.postJson(mCommonActivity, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/register"), params,
                    new AppHttpResultHandler<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject result, JsonObject originJsonResult) {
                            // The register response is treated as a login result, so the new
                            // account is signed in without a separate login request.
                            AppLoginAPI.getInstance().loginOnSucess(RegisterActivity.this, result, null);
                        }
                    }, getString(R.string.loading));
        }
    }
}
