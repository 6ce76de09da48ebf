/*
 * Builds a numeric code field on the base input layout, with a get-code button beside it. A
 * get-code call posts the phone, the purpose and the third-party type to the vertify-code
 * endpoint, together with a fresh result handler. Building that handler disables the button, and a
 * failure enables it again. Success focuses the field and starts the shared count-down timer,
 * whose ticks keep the button disabled and show the seconds left until onFinish enables it again.
 */
package view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * An SMS code field with its "获取验证码" button. The get-code calls send a code for a purpose
 * ("common" sign-in or register, "bind" a third-party account, "password" reset); once sent, the
 * button counts down (60 s unless setMaxCountTime says otherwise).
 */
public class VerifyCodeLinearLayout extends BaseInputLinearLayout {

    private final EditText verifyCodeET;
    private final Button getVerifyCodeBT;
    /**
     * Built in the constructor and rebuilt by setMaxCountTime. The success handler starts
     * whichever timer is current at that moment.
     */
    private CountDownTimer verifyCodeTimer;

    public VerifyCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verifyCodeET = getEditText();
        verifyCodeET.setHint("请输入验证码");
        verifyCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
        getVerifyCodeBT = new Button(context);
        getVerifyCodeBT.setText("获取验证码");
        addView(getVerifyCodeBT);
        setMaxCountTime(60 * 1000, 1000);
    }

    public EditText getVerifyCodeET() {
        return verifyCodeET;
    }

    public Button getGetVerifyCodeBT() {
        return getVerifyCodeBT;
    }

    public String getVerifyCode() {
        return getEditTextContent();
    }

    public void setGetVerifyCodeBTCanClick(String phone) {
        getVerifyCodeBT.setEnabled(true);
    }

    public void setGetVerifyCodeBTNotClick() {
        getVerifyCodeBT.setEnabled(false);
    }

    /**
     * Replaces the timer object rather than changing the old one, so the new durations apply from
     * the next start.
     */
    public void setMaxCountTime(long millisInFuture, long countDownInterval) {
        verifyCodeTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerifyCodeBT.setEnabled(false);
                // Integer division floors the seconds: 59,400 ms left shows "59秒后重新获取". Disabling
                // on every tick keeps the button off for the whole count.
                getVerifyCodeBT.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getVerifyCodeBT.setEnabled(true);
                getVerifyCodeBT.setText("重新获取");
            }
        };
    }

    public CountDownTimer getVerifyCodeTimer() {
        return verifyCodeTimer;
    }

    /**
     * Handles the answer to a get-code call: sent starts the count-down, else the button is free.
     */
    public AppHttpResultHandler<Object> getSendVerifyCodeHandler() {
        // The button is disabled as the handler is built, which sendVertifyCode does before the
        // post. Taps therefore do nothing while the request is pending, until one of the callbacks
        // below runs.
        getVerifyCodeBT.setEnabled(false);
        return new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject originJsonResult) {
                verifyCodeET.requestFocus();
                // The button stays disabled here: the timer's ticks take it over, and its finish
                // enables it again.
                verifyCodeTimer.start();
            }

            @Override
            public boolean onFail(JsonObject originJsonResult) {
                getVerifyCodeBT.setEnabled(true);
                // Enabling the button lets the user retry, while the base class still decides the
                // return value and its own handling of the failure.
                return super.onFail(originJsonResult);
            }

            @Override
            public boolean onSysFail(JsonObject originJsonResult) {
                getVerifyCodeBT.setEnabled(true);
                return super.onSysFail(originJsonResult);
            }
        };
    }

    public void getCommonVertifyCode(String phone) {
        sendVertifyCode(phone, "common", null);
    }

    public void getBindVertifyCode(int thirdLoginType, String phone) {
        sendVertifyCode(phone, "bind", thirdLoginType);
    }

    public void getPasswordVerifyCode(String phone) {
        sendVertifyCode(phone, "password", null);
    }

    private void sendVertifyCode(String phone, String type, Integer thirdLoginType) {
        JsonObject params = new JsonObject();
        params.addProperty("phone", phone);
        params.addProperty("type", type);
        // For "common" and "password" thirdLoginType is null, which Gson's addProperty stores as a
        // JSON null, so the key is still sent.
        params.addProperty("thirdLoginType", thirdLoginType);
        AppHttpUtils.postJson(getContext(), CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/vertify-code"),
                params, getSendVerifyCodeHandler());
    }
}
