/*
 * Email version of the password reset. The account field takes an email, and it is prefilled only
 * when the intent extra passes ValidUtils.isMailValid. The get-code button posts the email to the
 * send-mail-code endpoint; once the server accepts, it starts the layout's countdown, which
 * bindView sets to ten minutes with one-second ticks. Submit checks account, code and password,
 * then resetPassword posts the email, code and MD5 of the password, passing the outcome to the
 * caller's handler. Success saves the password and user name, sets RESULT_OK and finishes; each
 * failure path re-enables the button it concerns.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.params.MailPwdParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * 找回密码（邮箱）
 */
public class GetPasswordEmailActivity extends CommonActivity {

    /**
     * Although the key is named for a phone, here the extra carries an email address, and initData
     * accepts it only if it is a valid mail address.
     */
    public final static String PHONE_KEY = "PHONE_KEY";
    private Activity mActivity = this;
    private String mAreaCode = "";
    BaseInputLinearLayout mRegisterNameLL;//邮箱输入框
    VerifyCodeLinearLayout mVerifyCodeCusLL;//验证码
    PasswordLinearLayout mPwCusLL;//设置密码框
    Button mGetPwBT;//转下一步按钮

    private Button mGetVerifyCodeBT;

    private String mPhone;

    public static void startAction(Activity activity, String phone) {
        Intent intent = new Intent(activity, GetPasswordEmailActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        activity.startActivity(intent);
    }

    public static void startAction(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, GetPasswordEmailActivity.class);
        intent.putExtra(PHONE_KEY, phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_password_email);
        setCenterTitle(R.string.title_activity_get_password);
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
        mPhone = getIntent().getStringExtra(PHONE_KEY);
        // Both checks must pass, so a string that is not a mail address leaves the field empty.
        // Unlike the phone screen, there is no fallback to the login session.
        if (!TextUtils.isEmpty(mPhone) && ValidUtils.isMailValid(mPhone)) {
            mRegisterNameLL.getEditText().setText(mPhone);
            mRegisterNameLL.getEditText().setSelection(mRegisterNameLL.getEditText().getText().length());
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(mPhone);
        }
    }


    private void bindView() {
        mRegisterNameLL.getEditText().addTextChangedListener(mPhoneTextChangedListener);
        mPwCusLL.getEditText().addTextChangedListener(mPasswordTextChangedListener);
        mVerifyCodeCusLL.getEditText().addTextChangedListener(mVerifyCodeTextChangedListener);
        // 10 * 60 * 1000 = 600000 ms total (ten minutes) with a 1000 ms step, which sets the
        // countdown used after a code is sent.
        mVerifyCodeCusLL.setMaxCountTime(10 * 60 * 1000, 1 * 1000);
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // Enabled without conditions; the click handler does the email checks before any request
        // is sent.
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the raw field text rather than getPhoneValidStr because the input is an
                // email. Empty text and a malformed address each get their own toast, and no
                // request is sent.
                String mail = mRegisterNameLL.getEditTextContent();
                if (TextUtils.isEmpty(mail)) {
                    ToastUtils.show(mActivity, getString(R.string.hint_account));
                } else {
                    if (!ValidUtils.isMailValid(mail)){
                        ToastUtils.show(mActivity,getString(R.string.tip_account_error));
                        return;
                    }

                    // The click handler itself does not change the button state; the failure
                    // callbacks of this request set it enabled again.
                    getForgotPwdVertifyCode(mCommonActivity,mail);
                }
            }
        });
        mGetPwBT.setOnClickListener(mGetPwBTOnclickListener);
    }

    private View.OnClickListener mGetPwBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Named phone but holds the email text. It is only checked for emptiness here, since
            // the format check happens on the get-code path.
            final String phone = mRegisterNameLL.getEditTextContent();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(mActivity, getString(R.string.hint_account));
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
            // Disabled for the duration of the request. onFail below re-enables it, while success
            // finishes the screen.
            v.setEnabled(false);
            resetPassword(mActivity, phone, verifyCode
                    , pw, new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {

                            // Same bookkeeping as the phone screen: the new password under
                            // "IM_PASSWORD", and the email saved as the login user name.
                            SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", pw);
                            LoginActivity.saveUserName(mCommonContext, phone);
                            ToastUtils.show(mCommonActivity, "重置密码成功");
                            setResult(RESULT_OK);
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onFail(Object result) {
                            v.setEnabled(true);
                            return super.onFail(result);
                        }
                    }, "");
        }
    };


    /**
     * 找回密码 - 发送验证码
     *
     * @param context 上下文
     * @param email   邮箱
     */
    public void getForgotPwdVertifyCode(Context context, String email) {
        // The loading text is passed as the last postJson argument, as the hint for the request.
        String hint = getString(R.string.loading);
        MailPwdParams params = new MailPwdParams();
        params.setEmail(email);
        AppHttpUtils.postJson(context, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/send-mail-code"), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject responseString) {
                // Focus moves to the code field and the countdown starts only after the server
                // accepts, so a failed send never starts the timer.
                mVerifyCodeCusLL.getEditText().requestFocus();
                mVerifyCodeCusLL.getVerifyCodeTimer().start();
            }

            @Override
            public boolean onFail(JsonObject responseString) {
                // Both business failures (onFail) and system failures (onSysFail) set the get-code
                // button enabled, so the user can request again either way.
                mGetVerifyCodeBT.setEnabled(true);
                return super.onFail(responseString);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                mGetVerifyCodeBT.setEnabled(true);
                return super.onSysFail(result);
            }
        }, new String[]{hint});
    }

    /**
     * 重置密码
     *
     * @param context          上下文
     * @param email            邮箱
     * @param verifycode       验证码
     * @param newPwd           新密码
     * @param appResultHandler 结果回调
     * @param hint             进度显示提示
     */
    public void resetPassword(Context context, String email, String verifycode, String newPwd, final AppResultHandler appResultHandler, final
    String... hint) {
        // Only the first hint is used. A null or empty varargs array leaves toastStr null, and
        // that is passed to postJson.
        String toastStr = null;
        if (hint != null && hint.length > 0) {
            toastStr = hint[0];
        }
        MailPwdParams params = new MailPwdParams();
        // The server receives the MD5 of the new password rather than the typed text; the code and
        // email go as entered.
        params.setPassword(MD5.getMD5Code(newPwd));
        params.setCode(verifycode);
        params.setEmail(email);
        AppHttpUtils.postJson(context, CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/reset-pwd-mail"), params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject responseString) {
                // A null handler is allowed: success is then ignored and failures fall back to the
                // base handler's behaviour.
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(object);
                }
            }

            @Override
            public boolean onFail(JsonObject responseString) {
                if (appResultHandler != null) {
                    return appResultHandler.onFail(responseString);
                }
                return super.onFail(responseString);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                // System failures are also sent to the caller's onFail, so the caller handles one
                // failure callback for both kinds of error.
                if (appResultHandler != null) {
                    return appResultHandler.onFail(result);
                }
                return super.onSysFail(result);
            }
        }, toastStr);
    }

}
