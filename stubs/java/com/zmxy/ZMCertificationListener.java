/*
 * Stand-in for the Zhima (Sesame) face certification SDK (not served by any registry; a camera
 * device and a remote service, not rebuilt). See README "Stand-ins and replacements".
 */
package com.zmxy;

public interface ZMCertificationListener {
    void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}
