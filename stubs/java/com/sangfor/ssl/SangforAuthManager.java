/*
 * Stand-in for the Sangfor EasyConnect SSL VPN SDK (not served by any registry). There is no VPN
 * here: the status comes from the system property "sangfor.vpn.status" (VPNONLINE or VPNOFFLINE),
 * offline by default. See README "Stand-ins and replacements".
 */
package com.sangfor.ssl;

import android.app.Activity;

public class SangforAuthManager {

    private static final SangforAuthManager INSTANCE = new SangforAuthManager();

    public static SangforAuthManager getInstance() {
        return INSTANCE;
    }

    public IConstants.VPNStatus queryStatus() {
        return IConstants.VPNStatus.valueOf(System.getProperty("sangfor.vpn.status", "VPNOFFLINE"));
    }

    /** Starts the VPN and signs in to it; the stand-in has no VPN, so the status stays as set. */
    public void startPasswordAuthLogin(Activity activity, String vpnUrl, String user, String password) {
    }

    /** Result of the SDK's own pages; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode) {
    }
}
