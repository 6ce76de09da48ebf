/*
 * onCreate prefills the address and user rows from the last saved values, but never the password.
 * save() writes all four preference keys first. Only then does it have VPNSetting reload them from
 * preferences and start the login, so the writes must come before setLoginInfoFromCache.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.user.VPNSetting;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;

/**
 * 服务器设置: the VPN address (asked only when the app has none, hasUrl false) and the VPN account;
 * saves them for VPNSetting and signs in to the VPN.
 */
public class ServerConfigActivity extends CommonActivity {

    private EditText mUrlET, mUserET, mPwdET;
    private boolean hasUrl;

    public static void startAction(CommonActivity activity, boolean hasUrl, int requestCode) {
        Intent intent = new Intent(activity, ServerConfigActivity.class);
        intent.putExtra("hasUrl", hasUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_config);
        setCenterTitle("服务器设置");
        // Defaults to false, so without the extra the address row is shown and required.
        hasUrl = getIntent().getBooleanExtra("hasUrl", false);
        mUrlET = (EditText) findViewById(R.id.server_config_url_et);
        mUserET = (EditText) findViewById(R.id.server_config_user_et);
        mPwdET = (EditText) findViewById(R.id.server_config_pwd_et);
        mUrlET.setVisibility(hasUrl ? View.GONE : View.VISIBLE);
        mUrlET.setText((String) SharedPreferencesUtil.get(this, "VpnUrl", ""));
        mUserET.setText((String) SharedPreferencesUtil.get(this, "VpnUser", ""));
        findViewById(R.id.server_config_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // With hasUrl the configured address is used and the hidden row's text is ignored; only
        // the address is checked, so an empty user or password is saved as it is.
        String url = hasUrl ? CommonConfig.getVpnUrl() : mUrlET.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "请输入VPN地址");
            return;
        }
        SharedPreferencesUtil.save(this, "VpnUrl", url);
        SharedPreferencesUtil.save(this, "VpnUser", mUserET.getText().toString().trim());
        // The password is kept as typed, not trimmed like the address and user.
        SharedPreferencesUtil.save(this, "VpnPwd", mPwdET.getText().toString());
        SharedPreferencesUtil.save(this, "VpnSettled", true);
        VPNSetting vpnSetting = VPNSetting.getInstance();
        // The singleton keeps this activity; setLoginInfoFromCache reads preferences through it,
        // and startVPNInitAndLogin passes it to the Sangfor login.
        vpnSetting.setInstanceVar(this);
        vpnSetting.setVPNConfigPage(true);
        vpnSetting.setLoginInfoFromCache();
        vpnSetting.startVPNInitAndLogin();
        // Finishes right after starting the login, without waiting for its outcome, so the caller
        // only learns that the settings were saved.
        setResult(RESULT_OK);
        finish();
    }
}
