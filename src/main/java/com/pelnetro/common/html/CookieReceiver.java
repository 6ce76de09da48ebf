package com.pelnetro.common.html;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;

/**
 * Clears the web pages' cookies when the user signs out. Sign-out sends ACTION through
 * LocalBroadcastManager, which matches on the action alone, so the application registers this
 * receiver locally for ACTION when it starts.
 */
public class CookieReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.pelnetro.bigapp.webview.clearCookie";

    @Override
    public void onReceive(Context context, Intent intent) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
