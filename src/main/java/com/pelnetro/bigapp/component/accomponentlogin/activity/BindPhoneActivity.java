/*
 * Screen that links a third-party login to a phone number. The user enters a phone, requests a
 * bind verification code for the third-party login type, and then submits phone, code, third-party
 * id and type to the third-bind-phone endpoint. On a non-null response, the returned dto is passed
 * through AppLoginAPI.loginOnSucess and LoginActivity.loginSuccess, and the phone is saved as the
 * remembered user name. startAction supplies the third-party type and id as extras, which onCreate
 * reads before the views are wired.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.params.BindPhoneParams;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.VerifyCodeLinearLayout;

/**
 * 三方登录绑定手机号
 */
public class BindPhoneActivity extends CommonActivity {

    /**
     * These views are set in initData and used by bindView and the submit listener; the phone
     * field and the code widgets are taken from the custom input layouts rather than found by id.
     */
    private Button mGetVerifyCodeBT, mRegisterBT;
    private EditText mNameET, mVerifyCodeET;
    private BaseInputLinearLayout mNameLL;
    private VerifyCodeLinearLayout mVerifyCodeCusLL;
    private LinearLayout mVerifyCodeLL;
    /**
     * 三方账号标识
     */
    private String thirdUnid;
    /**
     * 三方的登录类型
     */
    private int thirdLoginType;


    /**
     * Launches the screen for result with the third-party type and id as extras; the caller's
     * requestCode identifies the returned result.
     */
    public static void startAction(Activity activity, int thirdLoginType, String thirdUnid, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("thirdLoginType", thirdLoginType);
        intent.putExtra("thirdUnid", thirdUnid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_bind_phone);
        this.thirdUnid = getIntent().getStringExtra("thirdUnid");
        // A missing thirdLoginType extra defaults to -1, and that value is then sent unchanged in
        // both the code request and the bind request.
        this.thirdLoginType = getIntent().getIntExtra("thirdLoginType", -1);
        // initData must run before bindView, which attaches listeners to the views that initData
        // finds.
        initData();
        initView();
        bindView();
    }


    private void initData() {
        mNameLL = ((BaseInputLinearLayout) findViewById(R.id.register_et_name_ll));
        mNameET = mNameLL.getEditText();
        // The numeric input type gives the phone field a digit keypad.
        mNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
        final LinearLayout loginLL = (LinearLayout) findViewById(R.id.login_name_ll);
        // Focus on the phone field also marks the outer login_name_ll layout as selected and
        // forwards the state to the input layout, so both can restyle.
        mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginLL.setSelected(hasFocus);
                mNameLL.focusChange(hasFocus);
            }
        });
        mVerifyCodeLL = ((LinearLayout) findViewById(R.id.register_verifycode_mode_ll));
        mVerifyCodeCusLL = ((VerifyCodeLinearLayout) findViewById(R.id.register_verifycode_cus_ll));
        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // The get-code button starts enabled, and the phone is checked when the button is clicked
        // rather than while the user types.
        mGetVerifyCodeBT.setEnabled(true);
        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mVerifyCodeLL.setSelected(hasFocus);
                mVerifyCodeCusLL.focusChange(hasFocus);

            }
        });
        mRegisterBT = ((Button) findViewById(R.id.register_bt));
    }


    private void initView() {


    }

    private void bindView() {
        setCenterTitle("绑定手机号");
        //服务协议
        TextView serviceProtocolTV = ((TextView) findViewById(R.id.service_protocol));
        String appName = StaticApplication.getAppName();
        // The service_protocol string is a format pattern that is filled with the app name.
        serviceProtocolTV.setText(String.format(getString(R.string.service_protocol),appName));
        findViewById(R.id.service_protocol_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the agreement row opens the service-agreement article at its server URL.
                ArticleDetailActivity.startAction(mCommonActivity,"", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }
        });
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone string stops the request and focuses the phone field; otherwise
                // the bind code is requested for this third-party type.
                String name = mNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(name)) {
                    showErrorTip(mNameET, R.string.tip_phone_number);
                } else {
                    mVerifyCodeCusLL.getBindVertifyCode(thirdLoginType, name);
                }
            }
        });
        mRegisterBT.setOnClickListener(mRegisterBTOnclickListener);
    }


    private void setVerifyCodeBTStatus(String name) {
        if (ValidUtils.isPhoneValid(name)) {
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(name);
        } else {
            mVerifyCodeCusLL.setGetVerifyCodeBTNotClick();
        }
    }

    /**
     * 绑定手机
     */
    private View.OnClickListener mRegisterBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in order, phone first and then code; the first empty one focuses its
            // field, shows a toast and aborts.
            final String loginName = mNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(loginName)) {
                showErrorTip(mNameET, R.string.tip_phone_number);
                return;
            }
            String vertifyCode = mVerifyCodeET.getText().toString();
            if (TextUtils.isEmpty(vertifyCode)) {
                showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
                return;
            }
            // The request body carries the phone, the code and both third-party values read from
            // the launching intent.
            BindPhoneParams params = new BindPhoneParams();
            params.setPhone(loginName);
            params.setVertifyCode(vertifyCode);
            params.setThirdUnid(thirdUnid);
            params.setThirdLoginType(thirdLoginType);
            String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-bind-phone");
            AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<JsonObject>() {

                @Override
                public void onSuccess(JsonObject result, JsonObject resultString) {
                    // A null body is ignored: no session is stored and the screen stays open.
                    if (result != null) {
                        // The user data sits under the dto key. It goes first to
                        // AppLoginAPI.loginOnSucess and then to LoginActivity.loginSuccess, with
                        // the phone saved under KEY_SP_USER_NAME between the two calls.
                        JsonObject dto = JsonObjectGetValueUtils.getJsonObject(result, "dto");
                        //登成功以后的逻辑
                        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(BindPhoneActivity.this, dto, null);
                        //保存用户名
                        SharedPreferencesUtil.save(mCommonActivity, "KEY_SP_USER_NAME", loginName);
                        LoginActivity.loginSuccess(mCommonActivity, dto);

                    }

                }

                // Both failure hooks only defer to the base handler; this screen adds no handling
                // of its own.
                @Override
                public boolean onFail(JsonObject result) {
                    return super.onFail(result);
                }

                @Override
                public boolean onSysFail(JsonObject result) {
                    return super.onSysFail(result);
                }


            });

        }
    };

    private void showErrorTip(EditText editText, int id) {
        showErrorTip(editText, getString(id));
    }

    /**
     * Focus moves to the offending field before the short toast appears, so the user can correct
     * it directly.
     */
    private void showErrorTip(EditText editText, String errorTip) {
        editText.requestFocus();
        Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
    }

}
