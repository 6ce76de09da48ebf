/*
 * Lets a user reset a forgotten password with a phone number and a verification code. The phone
 * field is prefilled from the intent extra or, if that is empty, from the logged-in session. The
 * code layout's button asks for a code for the entered phone. The submit button checks phone, code
 * and password in that order, then calls the reset API. On success it saves the new password and
 * user name, sets RESULT_OK and finishes; on failure it re-enables the submit button for another
 * try.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * 找回密码
 */
public class GetPasswordActivity extends CommonActivity {

    /**
     * Intent extra key for the phone number that initData uses to prefill the phone field.
     */
    public final static String PHONE_KEY = "PHONE_KEY";
    private Activity mActivity = this;
    private String mAreaCode = "";
    BaseInputLinearLayout mRegisterNameLL;//手机输入框
    VerifyCodeLinearLayout mVerifyCodeCusLL;//验证码
    PasswordLinearLayout mPwCusLL;//设置密码框
    Button mGetPwBT;//转下一步按钮

    private Button mGetVerifyCodeBT;

    private String mPhone;

    /**
     * Starts the screen without expecting a result. The phone may be null or empty, in which case
     * initData falls back to the login session.
     */
    public static void startAction(Activity activity, String phone) {
        Intent intent = new Intent(activity, GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, but uses startActivityForResult so the caller receives RESULT_OK
     * under requestCode when the reset succeeds.
     */
    public static void startAction(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, GetPasswordActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, otherwise every findViewById there returns
        // null.
        setContentView(R.layout.activity_get_password);
        setCenterTitle(R.string.title_activity_get_password);
        // Order matters: initData and bindView both dereference the layout fields that initView
        // assigns.
        initView();
        initData();
        bindView();
    }

    private void initView() {
        mRegisterNameLL = (BaseInputLinearLayout) findViewById(R.id.register_et_name_ll);
        mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.get_password_verifycode_cus_ll);
        mPwCusLL = (PasswordLinearLayout) findViewById(R.id.get_password_pw_cus_ll);
        mGetPwBT = (Button) findViewById(R.id.get_password_bt);
    }

    /**
     * Calls setSumbitBTEnable after every edit of the verification code; the password watcher
     * below does the same for the password field.
     */
    private TextWatcher mVerifyCodeTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }
    };

    private TextWatcher mPasswordTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSumbitBTEnable();
        }
    };
    private TextWatcher mPhoneTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private void setSumbitBTEnable() {
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both go to the session branch.
        mPhone = getIntent().getStringExtra(PHONE_KEY);
        if (!TextUtils.isEmpty(mPhone)) {
            mRegisterNameLL.getEditText().setText(mPhone);
            // Puts the cursor after the prefilled text, e.g. an 11-character number gives
            // selection index 11, so typing continues at the end.
            mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
        } else if (AppSessionUtils.getInstance().isLogin(this)) {
            mPhone = AppSessionUtils.getInstance().getLoginInfo(this).getPhone();
            if (!StringUtil.isEmpty(mPhone)) {
                mRegisterNameLL.getEditText().setText(mPhone);
                mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
                mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
            }
        }
    }


    private void bindView() {
        mRegisterNameLL.getEditText().addTextChangedListener(mPhoneTextChangedListener);
        mPwCusLL.getEditText().addTextChangedListener(mPasswordTextChangedListener);
        mVerifyCodeCusLL.getEditText().addTextChangedListener(mVerifyCodeTextChangedListener);
        // The get-code button belongs to the verify-code layout. It is enabled here without
        // conditions, and the click handler checks the phone instead.
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from getPhoneValidStr is treated as no usable phone: a toast is
                // shown and no code is requested.
                String phone = mRegisterNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(mActivity, getString(R.string.tip_phone_number));
                } else {
                    mVerifyCodeCusLL.getPasswordVerifyCode(mAreaCode + phone);
                }
            }
        });
        mGetPwBT.setOnClickListener(mGetPwBTOnclickListener);
    }

    /**
     * Checks phone, then code, then password. The first empty value gets a toast and input focus,
     * and the method returns before any server call.
     */
    private View.OnClickListener mGetPwBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = mRegisterNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(mActivity, getString(R.string.hint_phone_number));
                mRegisterNameLL.getEditText().requestFocus();
                return;
            }
            final String verifyCode = mVerifyCodeCusLL.getVerifyCode();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.show(mActivity, getString(R.string.hint_validate_code));
                mVerifyCodeCusLL.getEditText().requestFocus();
                return;
            }
            final String pw = mPwCusLL.getPasswordWithRule();
            if (TextUtils.isEmpty(pw)) {
                ToastUtils.show(mActivity, getString(R.string.password_tip));
                mPwCusLL.getEditText().requestFocus();
                return;
            }
            // Disabling the button before the async call stops repeated taps from sending several
            // reset requests. onFail re-enables it, while onSuccess finishes the screen.
            v.setEnabled(false);
            AppUserAPI.getInstance(CommonConfig.getServiceUrl()).resetPassword(mActivity, phone, verifyCode
                    , pw, new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {

                            // Stores the new password under "IM_PASSWORD" and records the phone as
                            // the saved login user name through LoginActivity.
                            SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", pw);
                            LoginActivity.saveUserName(mCommonContext, phone);
                            ToastUtils.show(mCommonActivity, "重置密码成功");
                            // RESULT_OK only reaches callers that used the requestCode overload of
                            // startAction.
                            setResult(RESULT_OK);
                            finish();
                            return true;
                        }
                        @Override
                        public boolean onFail(Object result) {
                            // Re-enables submit so the user can correct the input and retry; the
                            // base handler's return value is passed back unchanged.
                            v.setEnabled(true);
                            return super.onFail(result);
                        }
                    }, "");
        }
    };

}
