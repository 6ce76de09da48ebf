/*
 * Holds the OA base URL in one static field and joins action paths onto it; getOAServiceUrl falls
 * back to the app config while that field is unset.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import android.text.TextUtils;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;

import org.json.JSONObject;

public class OACommonConfig extends CommonConfig {
	public static final int HTTP_TIME_OUT_MS = 30 * 1000; // 超时30s
    private static String OA_SERVICE_URL = "";

    public static   void  setOAServiceUrl(String ServiceUrl){
        OA_SERVICE_URL = ServiceUrl;
    }

    /**
     * With the field empty and appConfig present, returns additionalProjectParams.OABaseUrl
     * without storing it; a missing key or any exception gives an empty string.
     */
    public static String getOAServiceUrl() {
        if (TextUtils.isEmpty(OA_SERVICE_URL) && StaticApplication.appConfig != null) {
            try {
                JSONObject jsonObject = StaticApplication.appConfig.getJSONObject("additionalProjectParams");
                if (!TextUtils.isEmpty(StaticApplication.getString(jsonObject, "OABaseUrl", ""))) {
                    return StaticApplication.getString(jsonObject, "OABaseUrl", "");
                }
            } catch (Exception e) {
            }
            return "";
        }
        return OA_SERVICE_URL;
    }

    /**
     * Reads the raw field and skips that fallback, so before setOAServiceUrl is called this
     * returns an empty string.
     */
    public static String getOAUrl(String path){
        return getUrl(OA_SERVICE_URL,path);
    }

    private static String getUrl(String serverBaseUrl, String actionUrl) {
        if (TextUtils.isEmpty(serverBaseUrl) || TextUtils.isEmpty(actionUrl)) {
            return "";
        }
        if (serverBaseUrl.endsWith("/") && actionUrl.startsWith("/")) {
            return serverBaseUrl + actionUrl.replaceFirst("/", "");
        } else if (!serverBaseUrl.endsWith("/") && !actionUrl.startsWith("/")) {
            return serverBaseUrl + "/" + actionUrl;
        }
        return serverBaseUrl + actionUrl;
    }
}
