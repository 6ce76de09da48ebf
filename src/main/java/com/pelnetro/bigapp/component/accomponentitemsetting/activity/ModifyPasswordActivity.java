/*
 * Lets a signed-in user change their password. Three masked fields share one watcher that enables
 * the confirm button once each field holds at least six characters. A click runs canSubmit for the
 * fuller checks before submit sends the MD5 digests of the old and new passwords in a PUT request;
 * on a true response the plain new password is saved under the IM_PASSWORD preference key and the
 * screen closes. The forgot-password link opens a login-component page through the router with
 * REQUEST_CODE, and onActivityResult closes this screen when that page returns RESULT_OK with the
 * same code.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * 功能：密码修改
 */
public class ModifyPasswordActivity extends CommonActivity {

    /**
     * 原始密码
     */
    protected BaseInputLinearLayout mInputOldPwd;
    /**
     * 新密码
     */
    protected BaseInputLinearLayout mInputNewPwd;
    /**
     * 重复新密码
     */
    protected BaseInputLinearLayout mInputNewPwdAgain;
    /**
     * 确定
     */
    protected TextView buttonOk;

    /**
     * Sent as a query parameter in the router URI for the reset page, so that onActivityResult can
     * recognise the reset page's result and close this screen.
     */
    public static final int REQUEST_CODE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Every view is looked up by id inside bindViews, so this call has to come after
        // setContentView.
        bindViews();
    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        setCenterTitle(R.string.modify_password);

        mInputOldPwd = ((BaseInputLinearLayout) findViewById(R.id.input_old_pwd));
        // All three fields are masked the same way, so typed characters are never shown in plain
        // text.
        mInputOldPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mInputNewPwd = ((BaseInputLinearLayout) findViewById(R.id.input_new_pwd));
        mInputNewPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mInputNewPwdAgain = ((BaseInputLinearLayout) findViewById(R.id.input_new_pwd_again));
        mInputNewPwdAgain.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        //设置键盘布局方向
        mInputOldPwd.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mInputNewPwd.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mInputNewPwdAgain.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        //监听三个输入框，确定按钮的可点击性
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in any field re-checks all three fields, so one watcher instance is
                // enough for every field.
                validateSubmitButton();
            }
        };
        // The same watcher object is attached to all three fields; the button state is always
        // derived from their current contents together.
        mInputOldPwd.getEditText().addTextChangedListener(watcher);
        mInputNewPwd.getEditText().addTextChangedListener(watcher);
        mInputNewPwdAgain.getEditText().addTextChangedListener(watcher);
        //点击确定按钮保存密码
        buttonOk = ((TextView) findViewById(R.id.button_save));
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An enabled button only guarantees the lengths, so canSubmit adds the rule, match
                // and difference checks, and submit runs only when all of them pass.
                if (canSubmit()) {
                    submit();
                }
            }
        });

        //点击忘记密码，跳转到重置密码页面
        findViewById(R.id.button_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback result is only logged; closing this screen after a reset depends on
                // onActivityResult receiving the same request code.
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://activity/startGetbackPwdPage?requestCode=" + REQUEST_CODE), new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                        Log.i("callback", result + "");
                    }
                });

            }
        });

    }

    /**
     * 验证提交是否可用
     */
    public void validateSubmitButton() {
        // Starts disabled and returns early at the first field that is empty or shorter than six
        // characters, so the button is enabled only when all three reach six. Example: lengths 6,
        // 8 and 5 leave it disabled because the third check returns.
        buttonOk.setEnabled(false);

        if (StringUtils.isEmpty(mInputOldPwd.getEditTextContent()) || mInputOldPwd.getEditTextContent().length() < 6) {
            return;
        }
        if (StringUtils.isEmpty(mInputNewPwd.getEditTextContent()) || mInputNewPwd.getEditTextContent().length() < 6) {
            return;
        }
        if (StringUtils.isEmpty(mInputNewPwdAgain.getEditTextContent()) || mInputNewPwdAgain.getEditTextContent().length() < 6) {
            return;
        }
        buttonOk.setEnabled(true);

    }

    /**
     * 是否可以提交
     */
    public boolean canSubmit() {
        // Checks run in order and stop at the first failure with a single toast: empty old
        // password (the toast shows that field's hint), new password empty or rejected by
        // ValidUtils.verifyPsw, the two new entries differing, then new equal to old.
        if (StringUtils.isEmpty(mInputOldPwd.getEditTextContent())) {
            // Focus moves to the failing field so the user can correct it straight away.
            mInputOldPwd.getEditText().requestFocus();
            ToastUtils.show(this, mInputOldPwd.getEditText().getHint().toString());
            return false;
        }

        if (StringUtils.isEmpty(mInputNewPwd.getEditTextContent()) || !ValidUtils.verifyPsw(mInputNewPwd.getEditTextContent())) {
            mInputNewPwd.getEditText().requestFocus();
            ToastUtils.show(this, getString(R.string.password_tip));
            return false;
        }

        // String.equals is exact, so a difference only in letter case or in trailing spaces still
        // counts as a mismatch.
        if (!mInputNewPwd.getEditTextContent().equals(mInputNewPwdAgain.getEditTextContent())) {
            ToastUtils.show(this, "两次密码输入不一致");
            return false;
        }

        // Compared on the plain text before hashing. This check runs only after the new password
        // has passed verifyPsw and matched its repeat.
        if (mInputOldPwd.getEditTextContent().equals(mInputNewPwd.getEditTextContent())) {
            ToastUtils.show(this, "新密码不能与旧密码一致");
            return false;
        }


        return true;
    }


    /**
     * 提交变更密码
     */
    public void submit() {
        ChangePwdParams mChangePwdParams = new ChangePwdParams();
        // 对密码进行 md5加密1次
        mChangePwdParams.setOldPwd(MD5.getMD5Code(mInputOldPwd.getEditTextContent()));
        // 对密码进行 md5加密1次
        mChangePwdParams.setNewPwd(MD5.getMD5Code(mInputNewPwd.getEditTextContent()));
        // Sends the params as a JSON PUT; the response's data field is read as a boolean, and only
        // true counts as success.
        AppHttpUtils.putJson(mCommonActivity, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/change-pwd", mChangePwdParams, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject jsonObject) {
                if (data.getAsBoolean()) {
                    // The plain new password is stored, not its digest, and only when the server
                    // reports success.
                    SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", mInputNewPwd.getEditTextContent());
                    ToastUtils.show(ModifyPasswordActivity.this, "密码修改成功");
                    finish();
                } else {
                    ToastUtils.show(ModifyPasswordActivity.this, "密码修改失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                // Both failure hooks show the same toast and then defer to the base handler,
                // passing its result through unchanged.
                ToastUtils.show(ModifyPasswordActivity.this, "密码修改失败");
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(ModifyPasswordActivity.this, "密码修改失败");
                super.onFail(message);
            }
        }, "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for this screen's request code closes it; every result still reaches
        // the base class through the super call.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
