/*
 * Singleton for account calls made outside sign-in. Its one request posts a password reset to the
 * base URL stored by the last getInstance call. It wraps the caller's AppResultHandler, which sees
 * success and gets first say on failures.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.MD5;

/**
 * User account calls outside sign-in: reset of a forgotten password by an SMS code.
 */
public class AppUserAPI {

    private static String mServiceUrl;

    private static AppUserAPI instance = new AppUserAPI();

    /**
     * Each call overwrites the shared static base URL for every holder of the instance, so
     * getInstance must be called with the right URL before resetPassword.
     */
    public static synchronized AppUserAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    private AppUserAPI() {
    }

    /**
     * Sets a new password (sent as MD5) for the phone, checked by the code sent to it.
     */
    public void resetPassword(Activity activity, String phone, String code, String pw,
                              final AppResultHandler resultHandler, String hint) {
        JsonObject params = new JsonObject();
        params.addProperty("phone", phone);
        params.addProperty("vertifyCode", code);
        params.addProperty("pwd", MD5.getMD5Code(pw));
        AppHttpUtils.postJson(activity, mServiceUrl + "/tongplatform/base/user-sso/v1/user/reset-password", params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject originJsonResult) {
                        resultHandler.onSuccess(result);
                    }

                    @Override
                    public boolean onFail(JsonObject originJsonResult) {
                        // The caller's handler runs first; if it returns true, the default onFail
                        // is skipped, otherwise AppHttpResultHandler's default runs as well.
                        return resultHandler.onFail(originJsonResult) || super.onFail(originJsonResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originJsonResult) {
                        // System failures also go to the caller's onFail, since AppResultHandler
                        // is given no separate method here, before the fallback to the default
                        // onSysFail.
                        return resultHandler.onFail(originJsonResult) || super.onSysFail(originJsonResult);
                    }
                }, hint);
    }
}
