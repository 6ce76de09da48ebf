/*
 * Keeps the user's choice to use fingerprint unlock as a boolean preference. It asks the system
 * about sensor hardware and enrolled fingerprints, and opens settings so the user can enrol one.
 * The single instance holds no state of its own; everything is read from preferences or the
 * platform on each call.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.pelnetro.common.utils.SharedPreferencesUtil;

/**
 * 指纹解锁: 是否启用保存在 SharedPreferences 中; 硬件与已录入指纹由系统回答
 */
public class FingerPrintUnlockUtils {
    private static final String KEY_FINGERPRINT_USED = "KEY_FINGERPRINT_UNLOCK_USED";
    /**
     * Created eagerly at class load; it has no fields, so sharing it across callers carries no
     * state.
     */
    private static final FingerPrintUnlockUtils instance = new FingerPrintUnlockUtils();

    public static FingerPrintUnlockUtils getInstance() {
        return instance;
    }

    public boolean isFingerPrintUnlockUsed(Context context) {
        // An unset preference reads as false; the cast expects the stored value to be a Boolean.
        return (Boolean) SharedPreferencesUtil.get(context, KEY_FINGERPRINT_USED, false);
    }

    public void setFingerPrintUnlockUsed(Context context, boolean used) {
        SharedPreferencesUtil.save(context, KEY_FINGERPRINT_USED, used);
    }

    public boolean isHardwareSupportFingerPrint(Activity activity) {
        return FingerprintManagerCompat.from(activity).isHardwareDetected();
    }

    public boolean isDeviceRegisteredFingerPrint(Activity activity) {
        // False both when no finger is enrolled and when there is no sensor, so
        // isHardwareSupportFingerPrint is what tells those cases apart.
        return FingerprintManagerCompat.from(activity).hasEnrolledFingerprints();
    }

    /**
     * Tries the security settings screen first. If no activity handles that action it falls back
     * to the general settings screen.
     */
    public void startSystemSettingsPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
