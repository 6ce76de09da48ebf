/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
