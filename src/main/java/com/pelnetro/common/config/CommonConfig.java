/*
 * Holds app-wide settings in static fields. init copies the switches out of the config JSON, and
 * they keep their defaults until it runs with a non-null object. The service address is instead
 * read from StaticApplication.appConfig on every call, so it follows later changes to that object.
 */
package com.pelnetro.common.config;

import com.pelnetro.common.StaticApplication;

import org.json.JSONObject;

/**
 * 应用配置: 取自 assets/appConfig.json (StaticApplication.appConfig)
 */
public class CommonConfig {

    /** 应用类型, "3" 为政务版 */
    public static String appType = "";
    public static boolean vpnSetting;
    public static boolean secureKeyboard;
    private static String vpnUrl = "";
    private static boolean draftOpinionShow;

    /** 读入 appConfig 中的各项开关 */
    public static void init(JSONObject appConfig) {
        if (appConfig == null) {
            return;
        }
        appType = StaticApplication.getString(appConfig, "appType", "");
        // optBoolean gives false when the key is absent or not convertible to a boolean, so a
        // missing switch means off.
        vpnSetting = appConfig.optBoolean("vpnSetting");
        vpnUrl = StaticApplication.getString(appConfig, "vpnUrl", "");
        secureKeyboard = appConfig.optBoolean("secureKeyboard");
        draftOpinionShow = appConfig.optBoolean("draftOpinionShow");
    }

    /** 服务地址 (无结尾斜杠), 每次从 appConfig 的 serviceUrl 读取 */
    public static String getServiceUrl() {
        return StaticApplication.getString(StaticApplication.appConfig, "serviceUrl", "");
    }

    public static String getUrl(String path) {
        // Plain concatenation with no separator added, so path must carry its own leading slash
        // when one is needed.
        return getServiceUrl() + path;
    }

    public static String getVpnUrl() {
        return vpnUrl;
    }

    public static String getAppType() {
        return appType;
    }

    public static boolean isDraftOpinionShow() {
        return draftOpinionShow;
    }
}
