package com.pelnetro.bigapp.component.accomponentlogin.user;

import android.app.Activity;

import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.sangfor.ssl.SangforAuthManager;

/**
 * The VPN the login page needs when CommonConfig.vpnSetting is on: its address and account (typed on
 * ServerConfigActivity, kept under "VpnUrl", "VpnUser", "VpnPwd" with "VpnSettled" true), and the
 * Sangfor manager that signs in to it.
 */
public class VPNSetting {

    private static VPNSetting instance = new VPNSetting();

    private Activity activity;
    /** true when the VPN is started from the server-settings page, not from the login page */
    private boolean vpnConfigPage;
    private String vpnUrl = "";
    private String user = "";
    private String password = "";

    public static VPNSetting getInstance() {
        return instance;
    }

    public void setInstanceVar(Activity activity) {
        this.activity = activity;
    }

    public void setVPNConfigPage(boolean vpnConfigPage) {
        this.vpnConfigPage = vpnConfigPage;
    }

    public void setLoginInfoFromCache() {
        setDefaultVPNInfo((String) SharedPreferencesUtil.get(activity, "VpnUrl", ""),
                (String) SharedPreferencesUtil.get(activity, "VpnUser", ""),
                (String) SharedPreferencesUtil.get(activity, "VpnPwd", ""));
    }

    public void setDefaultVPNInfo(String url, String user, String pwd) {
        this.vpnUrl = url;
        this.user = user;
        this.password = pwd;
    }

    public void startVPNInitAndLogin() {
        getSFManager().startPasswordAuthLogin(activity, vpnUrl, user, password);
    }

    public SangforAuthManager getSFManager() {
        return SangforAuthManager.getInstance();
    }
}
