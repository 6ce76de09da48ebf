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

    private static HeaderParamsInits instance;

    private final Context context;

    private HeaderParamsInits(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HeaderParamsInits getInstance(Context context) {
        if (instance == null) {
            instance = new HeaderParamsInits(context);
        }
        return instance;
    }

    public Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<>();
        MobileLoginResultDTO loginInfo = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(context);
        if (loginInfo != null && loginInfo.getUserTokenId() != null) {
            headers.put(HEADER_TOKEN, loginInfo.getUserTokenId());
        }
        return headers;
    }
}
