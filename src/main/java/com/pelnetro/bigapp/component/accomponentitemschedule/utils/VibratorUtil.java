package com.pelnetro.bigapp.component.accomponentitemschedule.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /**
     * @param context context
     * @param milliseconds  震动的时长，单位是毫秒
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * @param context context
     * @param pattern   自定义震动模式  。数组中数字的含义依次是  [静止时长，震动时长，静止时长，震动时长,。。。]时长的单位是毫秒
     * @param isRepeat  是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        // Repeat index 1 restarts the pattern at its first vibration, skipping the initial pause;
        // -1 plays it once. Repetition continues until the vibrator is cancelled.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
