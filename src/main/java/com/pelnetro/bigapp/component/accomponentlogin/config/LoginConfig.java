package com.pelnetro.bigapp.component.accomponentlogin.config;

import android.text.TextUtils;

import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login settings, from appConfig "funcModule.ACComponentLogin":
 * loginType (codes "5" phone, "6" account, "7" e-mail; default ["5"]),
 * forgetPwdType ("verificationCode", "email" or "" for none; default "verificationCode"),
 * needNewDevice (a sign-in from an unbound device must pass the new-device check; default true).
 */
public class LoginConfig {

    private JSONObject config = new JSONObject();

    public LoginConfig() {
        JSONObject funcModule = StaticApplication.appConfig == null ? null : StaticApplication.appConfig.optJSONObject("funcModule");
        if (funcModule != null && funcModule.optJSONObject("ACComponentLogin") != null) {
            config = funcModule.optJSONObject("ACComponentLogin");
        }
    }

    public List<String> getLoginType() {
        List<String> types = new ArrayList<>();
        JSONArray array = config.optJSONArray("loginType");
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(array.optString(i));
        }
        if (types.isEmpty()) {
            types.add("5");
        }
        return types;
    }

    public String getForgetPwdType() {
        return config.optString("forgetPwdType", "verificationCode");
    }

    public boolean isForgetPwd() {
        return !getForgetPwdType().isEmpty();
    }

    public boolean isNeedNewDevice() {
        return config.optBoolean("needNewDevice", true);
    }

    /**
     * The login-name hint: what the configured login types accept.
     */
    public String getHint() {
        List<String> names = new ArrayList<>();
        for (String type : getLoginType()) {
            names.add("5".equals(type) ? "手机号" : "6".equals(type) ? "账号" : "7".equals(type) ? "邮箱" : type);
        }
        return "请输入" + TextUtils.join("/", names);
    }
}
