/*
 * Sends an Intent through the support library's in-process LocalBroadcastManager, so only
 * receivers registered with that manager get it.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastManagerUtils {

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
