/*
 * Sets a password for the signed-in user, showing the session nickname in a locked name field. On
 * save, PasswordLinearLayout first returns a rule-checked password, and an empty result stops the
 * save with a tip toast; otherwise the MD5 digest of the entered text is sent in a PUT request. On
 * success the plain password is stored under IM_PASSWORD, defaultPwd is set to 0 on the session
 * login info, the session is re-initialised with it, and the screen closes. initView must run
 * before initData, which uses the views that initView finds.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import view.PasswordLinearLayout;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

public class SetPasswordActivity extends CommonActivity {

    /**
     * Password input whose getPasswordWithRule result decides whether saving may go ahead.
     */
    PasswordLinearLayout mPwdLL;
    BaseInputLinearLayout mInputNameLL;
    TextView buttonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        setCenterTitle(R.string.set_password_title);

        initView();
        initData();
    }

    private void initView() {
        mPwdLL = (PasswordLinearLayout) findViewById(R.id.input_pwd_ll);
        mInputNameLL = (BaseInputLinearLayout) findViewById(R.id.input_name_ll);
        buttonSave = (TextView) findViewById(R.id.button_save);
    }

    private void initData() {
        // getNickname is called on this directly, so login info must exist when this screen opens.
        LoginResultDTO mLoginResultDTO = AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
        mInputNameLL.getEditText().setText(mLoginResultDTO.getNickname());
        // The name is for display only; the request body carries just the password value.
        mInputNameLL.getEditText().setEnabled(false);
        mPwdLL.getEditText().requestFocus();
        //保存密码
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result from getPasswordWithRule is treated as a rule failure; the value
                // hashed below is the raw field text from getEditTextContent.
                if (StringUtils.isEmpty(mPwdLL.getPasswordWithRule())) {
                    ToastUtils.show(SetPasswordActivity.this, SetPasswordActivity.this.getString(R.string.password_tip));
                    return;
                }
                EditFieldValueParams mEditFieldValueParams = new EditFieldValueParams();
                // 对密码进行 md5加密1次
                mEditFieldValueParams.setValue(MD5.getMD5Code(mPwdLL.getEditTextContent()));
                AppHttpUtils.putJson(SetPasswordActivity.this, CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/set-pwd",
                        mEditFieldValueParams, new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object data, JsonObject jsonObject) {
                                // The base handler runs before the local steps, so anything it
                                // does happens ahead of the preference write and the session
                                // update.
                                super.onSuccess(data, jsonObject);
                                SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", mPwdLL.getEditTextContent());
                                ToastUtils.show(getApplicationContext(), "密码设置成功");
                                // Login info is re-read and saved back through initSession so that
                                // defaultPwd 0 persists in the session; when it is null this step
                                // is skipped, but the screen still closes.
                                LoginResultDTO mLoginResultDTO = AppSessionUtils.getInstance().getLoginInfo(getApplicationContext());
                                if (mLoginResultDTO != null) {
                                    mLoginResultDTO.setDefaultPwd(0);
                                    AppSessionUtils.getInstance().initSession(getApplicationContext(), mLoginResultDTO);
                                }
                                finish();
                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                // System failures are routed to onFail, so both kinds of failure
                                // go through the same base handling.
                                return onFail(jsonObject);
                            }
                        }, SetPasswordActivity.this.getString(R.string.loading));
            }
        });

    }
}
