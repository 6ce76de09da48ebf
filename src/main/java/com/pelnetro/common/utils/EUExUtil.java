package com.pelnetro.common.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name (module icons are configured by drawable name).
 */
public class EUExUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The id of the drawable with that name, 0 if there is none. */
    public static int getResDrawableID(String name) {
        return sContext.getResources().getIdentifier(name, "drawable", sContext.getPackageName());
    }
}
