/*
 * Stores the gesture code only as its MD5 hash in shared preferences under one key. The set and
 * check methods hash the same way, so only hashes are ever stored or compared. An empty stored
 * string means no code is set, and reset writes that empty value back.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;

/**
 * 手势密码: 以 MD5 保存在 SharedPreferences 中
 */
public class GestureUnlockUtils {
    private static final String KEY_GESTURE_CODE = "KEY_GESTURE_UNLOCK_CODE";
    private static final GestureUnlockUtils instance = new GestureUnlockUtils();

    public static GestureUnlockUtils getInstance() {
        return instance;
    }

    public boolean isGestureCodeSet(Context context) {
        // Empty or missing both count as not set, since the default is the empty string.
        return !TextUtils.isEmpty((String) SharedPreferencesUtil.get(context, KEY_GESTURE_CODE, ""));
    }

    public void setGestureCode(Context context, String code) {
        SharedPreferencesUtil.save(context, KEY_GESTURE_CODE, MD5.getMD5Code(code));
    }

    public boolean isGestureCodeRight(Context context, String code) {
        // Hashes the candidate and compares it with the stored hash. The drawing must be in the
        // same tap order as when it was set, because "1478" and "8741" hash differently.
        return MD5.getMD5Code(code).equals(SharedPreferencesUtil.get(context, KEY_GESTURE_CODE, ""));
    }

    public void resetGestureCode(Context context) {
        // Writes an empty string rather than removing the key, which isGestureCodeSet reads as not
        // set.
        SharedPreferencesUtil.save(context, KEY_GESTURE_CODE, "");
    }
}
