/*
 * Stand-in for the Sangfor EasyConnect SSL VPN SDK (not served by any registry): the path of a
 * picked certificate file. See README "Stand-ins and replacements".
 */
package com.sangfor.ssl.service.utils.jni;

import android.content.Context;
import android.net.Uri;

public class CertUtils {

    public static String fromUriGetRealPath(Context context, Uri uri) {
        return uri == null || uri.getPath() == null ? "" : uri.getPath();
    }
}
