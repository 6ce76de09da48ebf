/*
 * One step of a new-device login check. It shows a masked hint of the bound phone from
 * AppLoginAPI's temporary login result and asks for the full number. It moves on only when the
 * input matches one of the comma-separated bound numbers, passing isChangeAccount and varifyType
 * to NewDeviceValidateCodeActivity. If the temporary result has no phone, a dialog says new-device
 * login is not possible and closes the screen. If there is no temporary result at all, any number
 * that passes the layout's check goes through.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.StringMaskUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

/**
 * 请输入手机号码
 */
public class NewDeviceBindPhoneActivity extends CommonActivity {
    private boolean isChangeAccount = false;
    private String varifyType;
    private BaseInputLinearLayout inputLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_validate_phone);
        setCenterTitle("手机号验证");
        initView();
    }

    private void initView() {
        TextView tipsView = (TextView) findViewById(R.id.text_tips);
        // Both extras are read only to be passed on unchanged to the code screen in next;
        // isChangeAccount defaults to false.
        isChangeAccount = getIntent().getBooleanExtra("isChangeAccount", false);
        varifyType = getIntent().getStringExtra("varifyType");
        if (AppLoginAPI.getInstance().getLoginResultTemp() != null) {
            if (StringUtil.isEmpty(AppLoginAPI.getInstance().getLoginResultTemp().getPhone())) {
                tipsView.setText("为保护您的账号安全，请您输入完整的绑定手机号码");
                showNoPhoneTips();
            } else {
                // Only the first comma-separated number is masked and shown, e.g. "a,b" displays
                // the masked form of a.
                tipsView.setText("为保护您的账号安全，请您输入完整的绑定手机号码\n该手机号码为：" + StringMaskUtils.getMaskedMobile(AppLoginAPI.getInstance().getLoginResultTemp().getPhone().split
                        (",")[0]));
            }
        } else {
            tipsView.setText("为保护您的账号安全，请您输入完整的绑定手机号码");
        }

        inputLinearLayout = (BaseInputLinearLayout) findViewById(R.id.register_et_name_ll);
        findViewById(R.id.register_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * The only button dismisses the dialog and finishes the activity, so the user cannot go on to
     * enter a number.
     */
    private void showNoPhoneTips() {
        final CustomDialog customDialog = new CustomDialog.Builder(this).setTitle("无法使用新设备登录，请联系管理员绑定手机号。")
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        customDialog.show();
    }

    private void next() {
        // Two separate checks with different toasts: the first catches empty raw text, the second
        // catches text that getPhoneValidStr turns into an empty string.
        if (TextUtils.isEmpty(inputLinearLayout.getEditText().getText())) {
            ToastUtils.show(this, R.string.hint_phone_number);
            return;
        }
        if (StringUtil.isEmpty(inputLinearLayout.getPhoneValidStr())) {
            ToastUtils.show(this, R.string.tip_phone_number);
            return;
        }


        if (AppLoginAPI.getInstance().getLoginResultTemp() != null) {
            boolean isRightPhone = false;
            // Splits the stored phones on commas and needs an exact string match with the checked
            // input; with no match it shows an error and stops.
            String[] phones = AppLoginAPI.getInstance().getLoginResultTemp().getPhone().split(",");
            for (String phone : phones) {
                if (inputLinearLayout.getPhoneValidStr().equals(phone)) {
                    isRightPhone = true;
                    break;
                }
            }
            if (!isRightPhone) {
                showPhoneErrorTips();
                return;
            }
        }

        Intent intent = new Intent(mCommonActivity, NewDeviceValidateCodeActivity.class);
        intent.putExtra("isChangeAccount", isChangeAccount);
        intent.putExtra("varifyType", varifyType);
        startActivity(intent);
        // Finishing here means pressing back on the code screen does not return to this number
        // entry.
        finish();
    }

    /**
     * The positive button's handler does nothing itself, so the user stays on this screen to type
     * the number again.
     */
    private void showPhoneErrorTips() {
        final CustomDialog customDialog = new CustomDialog.Builder(mCommonActivity).setTitle("绑定手机号码输入错误，请重新输入")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        customDialog.show();
    }
}
