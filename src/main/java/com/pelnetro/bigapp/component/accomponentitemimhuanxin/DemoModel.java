/*
 * Saves the chat server and app-key settings to shared preferences, one key per setter. Each call
 * writes at once, and nothing in this class reads the values back.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.content.Context;

import com.pelnetro.common.utils.SharedPreferencesUtil;

/**
 * 环信的服务器和 appkey 设置 (应用配置 thirdConfig 的 huanxin 项), 保存在本地
 */
public class DemoModel {

    /**
     * Used only as the preferences handle; the caller decides whether it is an application context
     * or a page context.
     */
    private final Context context;

    public DemoModel(Context context) {
        this.context = context;
    }

    public void enableCustomServer(boolean enable) {
        SharedPreferencesUtil.save(context, "im_custom_server", enable);
    }

    public void enableCustomAppkey(boolean enable) {
        SharedPreferencesUtil.save(context, "im_custom_appkey", enable);
    }

    public void setRestServer(String restServer) {
        SharedPreferencesUtil.save(context, "im_rest_server", restServer);
    }

    public void setIMServer(String imServer) {
        SharedPreferencesUtil.save(context, "im_server", imServer);
    }

    public void setCustomAppkey(String appkey) {
        SharedPreferencesUtil.save(context, "im_appkey", appkey);
    }
}
