package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.hardware.Camera;

/**
 * Camera checks.
 */
public class AgainsterHelper {

    /** Whether the camera can really be opened (a granted permission may still be refused by the system). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
