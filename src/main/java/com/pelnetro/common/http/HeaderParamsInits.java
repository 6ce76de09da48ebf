/*
 * Builds request headers from the current session. getInstance creates a fresh instance that holds
 * only the application context. getHeaderMap reads the login info on each call and adds the token
 * header only when a token exists; otherwise the map is empty.
 */
package com.pelnetro.common.http;

import android.content.Context;

import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头: 已登录时带上会话 token
 */
public class HeaderParamsInits {

    public static final String HEADER_TOKEN = "token";

    private final Context context;

    private HeaderParamsInits(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 按当前会话取值, 不缓存 */
    public static HeaderParamsInits getInstance(Context context) {
        return new HeaderParamsInits(context);
    }

    public Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        // The cast assumes the stored login info is a MobileLoginResultDTO; a null result skips
        // the token header.
        MobileLoginResultDTO loginInfo = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(context);
        if (loginInfo != null && loginInfo.getUserTokenId() != null) {
            headers.put(HEADER_TOKEN, loginInfo.getUserTokenId());
        }
        return headers;
    }
}
