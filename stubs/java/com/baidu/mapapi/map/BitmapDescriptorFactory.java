/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }
}
