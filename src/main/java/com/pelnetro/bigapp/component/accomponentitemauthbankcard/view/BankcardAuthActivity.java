/*
 * Collects a bank card number and a reserved phone number for a user whose real name arrives as an
 * intent extra, then submits them through BankcardAuthApi.save. onClick validates both fields, and
 * the result handler maps the server reply to either success or an error dialog. On success the
 * activity sets RESULT_OK, opens the success page and finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.R;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.api.BankcardAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ToastUtils;

public class BankcardAuthActivity extends CommonActivity implements View.OnClickListener {
    /**
     * 姓名（实名认证的姓名）
     */
    private TextView name;

    /**
     * 银行卡号
     */
    private EditText bankCard;

    /**
     * 预留手机号
     */
    private EditText phone;

    /**
     * 下一步
     */
    private Button next;

    public static void startAction(Activity activity, String realName) {
        Intent intent = new Intent(activity, BankcardAuthActivity.class);
        intent.putExtra("realName", realName);
        // Uses request code 20, as openBankcardAuth does, so callers handle both pages under one
        // code.
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_auth, R.layout.layout_toolbar_normal);

        setCenterTitle("银行卡认证");

        initView();
        initData();
    }

    private void initView() {
        name = findViewById(R.id.tv_name);
        bankCard = findViewById(R.id.et_bank_card);
        phone = findViewById(R.id.et_phone);
        next = findViewById(R.id.btn_next);
        next.setOnClickListener(this);
    }

    private void initData() {

        // Reads the extra that startAction puts. If the activity is launched another way the name
        // may be null, and the label is then left empty.
        String realName = getIntent().getStringExtra("realName");
        name.setText(realName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed before the check, so input of only spaces counts as empty, and
        // the trimmed values are what gets submitted.
        String bankCardStr = bankCard.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardStr)) {
            ToastUtils.show(this, "请输入持卡人本人的银行卡号");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.show(this, "请输入银行预留手机号");
            return;
        }

        submitResutle(bankCardStr, phoneStr);
    }

    /**
     * 提交认证数据
     */
    private void submitResutle(String bankCardStr, String phoneStr) {
        BankcardAuthApi.save(this, bankCardStr, phoneStr, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject json) {
                super.onSuccess(result, json);
                // The reply counts as success only when its string form is exactly "true". A
                // Boolean true or the string "true" both pass, while a null result becomes "null"
                // and shows the failure dialog.
                if ("true".equals(String.valueOf(result))) {
                    onSubmitSuccess();
                } else {
                    showErrorTips("银行卡认证失败");
                }
            }

            @Override
            public boolean onFail(JsonObject json) {
                //业务失败拦截
                String message = JsonObjectGetValueUtils.getString(json, "message", "");
                int code = JsonObjectGetValueUtils.getInteger(json, "code", -1);

                showErrorTips(message, code);
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject json) {
                //没有网络拦截
                showErrorTips("网络不太给力");
                return true;
            }
        });
    }

    /**
     * 认证成功
     */
    private void onSubmitSuccess() {
        // The result is set before openBankcardAuth launches the success page with this activity
        // as the caller, and before finish, so the screen that opened the form receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        BankcardAuthApi.openBankcardAuth(this, AuthStatusType.SUCCESS.getCode());
        finish();
    }

    private void showErrorTips(String message) {
        showErrorTips(message, -1);
    }

    /**
     * Shows a dialog that cannot be dismissed by back or by outside taps. Its button finishes the
     * activity only for codes 206026 and 206025. For any other code, including -1 from
     * showErrorTips(String), the form stays open for another attempt.
     */
    private void showErrorTips(String message, int code) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (code == 206026 || code == 206025) {
                    finish();
                }
            }
        });
        final Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
