/*
 * Stand-in for the Zhima (Sesame) face certification SDK (not served by any registry; a camera
 * device and a remote service, not rebuilt). No camera: the user's outcome is the system property
 * "zmxy.outcome" (PASSED, CANCELED or FAILED, the default), told to the listener on the main thread
 * as (isCanceled, isPassed, errorCode). See README "Stand-ins and replacements".
 */
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ZMCertification {

    private static final ZMCertification INSTANCE = new ZMCertification();
    private ZMCertificationListener listener;

    public static ZMCertification getInstance() {
        return INSTANCE;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, HashMap<String, Object> ext) {
        final String outcome = System.getProperty("zmxy.outcome", "FAILED");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish("CANCELED".equals(outcome), "PASSED".equals(outcome), "FAILED".equals(outcome) ? 1 : 0);
                }
            }
        });
    }
}
