/*
 * Opens a geo: URI for the destination, with the start point in saddr, in whatever app handles map
 * views, and shows a toast when none can.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用第三方地图应用导航 (从起点到终点)
 */
public class NavigationUtils {

    public static void openThirdNavi(Activity activity, String fromLat, String fromLng, String toLat, String toLng) {
        // Coordinates are passed as given: the destination is both the geo point and the q query.
        Uri uri = Uri.parse("geo:" + toLat + "," + toLng + "?q=" + toLat + "," + toLng
                + "&saddr=" + fromLat + "," + fromLng);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "未安装地图应用");
        }
    }
}
