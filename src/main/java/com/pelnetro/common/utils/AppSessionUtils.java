/*
 * Keeps the logged-in user as one JSON string under a single SharedPreferences key: initSession
 * writes it, invalidate blanks it, and getLoginInfo and isLogin read it back, with an empty string
 * meaning logged out.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 登录会话: 登录信息以 JSON 保存在 SharedPreferences 中
 */
public class AppSessionUtils {

    private static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";

    private static final AppSessionUtils instance = new AppSessionUtils();

    public static AppSessionUtils getInstance() {
        return instance;
    }

    private AppSessionUtils() {
    }

    public LoginResultDTO getLoginInfo(Context context) {
        String json = (String) SharedPreferencesUtil.get(context, KEY_LOGIN_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parsed as MobileLoginResultDTO, so callers receive that subtype; JSON that does not
        // parse gives null through GsonUtil, which isLogin reports as logged out.
        return GsonUtil.jsonToBean(json, MobileLoginResultDTO.class);
    }

    public boolean isLogin(Context context) {
        return getLoginInfo(context) != null;
    }

    public void initSession(Context context, LoginResultDTO loginInfo) {
        // A null login stores the empty string, the same effect as invalidate.
        SharedPreferencesUtil.save(context, KEY_LOGIN_INFO, loginInfo == null ? "" : GsonUtil.getJsonStr(loginInfo));
    }

    public void invalidate(Context context) {
        SharedPreferencesUtil.save(context, KEY_LOGIN_INFO, "");
    }
}
