// Replacement of the AppCan router/engine data callback (no registry serves it): written from this app's callers.
package com.appcan.data;

/** Outcome of preparing a micro app for launch. */
public interface ACDataCallBack {
    void onSuccess(String appPath, String version, boolean update);

    void onFail(String errCode);
}
