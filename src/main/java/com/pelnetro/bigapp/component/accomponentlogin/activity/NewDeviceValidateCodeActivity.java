/*
 * Verifies a new device by an SMS code. One button asks the server to send a code through the
 * layout's own send handler, and the other posts the typed code. On success the login completes,
 * and during an account switch a loginError event carrying the CHECK_DEVICE_ALLOW number is posted
 * so a subscribed NewDeviceSelectActivity can show success and go home. Failures with a
 * device-status code are broadcast with that code and close the screen.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.DeviceErrorEnum;
import com.pelnetro.bigapp.component.accomponentlogin.api.NewDeviceApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.ToastUtils;

import view.VerifyCodeLinearLayout;

/**
 * 设备验证码校验
 */
public class NewDeviceValidateCodeActivity extends CommonActivity {

    public static final String PHONE_KEY = "PHONE_KEY";


    private boolean isChangeAccount =  false;

    VerifyCodeLinearLayout mVerifyCodeCusLL;

    private Button mGetVerifyCodeBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_validate_code);
        setCenterTitle("手机号验证");

        initView();

        // Read after initView, which is fine because the listeners only read it when clicked.
        isChangeAccount = getIntent().getBooleanExtra("isChangeAccount",false);
    }

    private void initView() {
        mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.get_password_verifycode_cus_ll);
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout supplies the handler for the send request, so the layout handles the
                // send result.
                NewDeviceApi.sendVertifyCode(mCommonActivity, mVerifyCodeCusLL.getSendVerifyCodeHandler());
            }
        });


        //校验验证码
        View get_password_bt = findViewById(R.id.get_password_bt);
        get_password_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyCode = mVerifyCodeCusLL.getVerifyCode();
                // An empty code never reaches the server; the user gets a hint and focus moves
                // back to the input.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.show(mCommonActivity, getString(R.string.hint_validate_code));
                    mVerifyCodeCusLL.getEditText().requestFocus();
                    return;
                }
                validateCode(verifyCode);
            }
        });
    }

    /**
     * 验证码校验
     */
    private void validateCode(String verifyCode) {
        NewDeviceApi.vertifyCode(this, verifyCode, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
               // Login is completed before the event is posted, so subscribers react to a finished
               // login.
               AppLoginAPI.getInstance().loginOnSucessCallback(NewDeviceValidateCodeActivity.this.mCommonActivity,AppLoginAPI.getInstance().getLoginResultTemp());
                if(isChangeAccount) {
                    //切换账号方式
                    SubjectTable.getInstance().getSubject("ACComponentLogin", "loginError").notify(
                            new RouterCallback.Result(0, DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo()+"", "")
                    );
                }
                finish();
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (jsonObject.has("code")) {
                    int errCode = jsonObject.get("code").getAsInt();
                    // These are the same five codes the face path handles, but here the message
                    // carries errCode, so a subscriber can tell CHECK_DEVICE_ALLOW apart. There is
                    // no return after finish, so execution continues below.
                    if (DeviceErrorEnum.DEVICE_VERTIFY_CODE_MAX_WRONG.getNo() == errCode
                            || DeviceErrorEnum.DEVICE_MAX_NUM_WRONG.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_WAIT.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_ERROR.getNo() == errCode) {
                        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginError").notify(
                                new RouterCallback.Result(0, errCode + "", "")
                        );
                        finish();
                    }
                }
                // Only CHECK_DEVICE_ALLOW during an account switch counts as handled. For example,
                // CHECK_DEVICE_WAIT is broadcast and the screen finishes, but the code still falls
                // through to super.onFail.
                if(isChangeAccount){
                    if(jsonObject.has("code") && jsonObject.get("code").getAsInt() == DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo()){
                        return true;
                    }
                }

                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }
}
