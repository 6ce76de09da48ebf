package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

import java.util.List;

/**
 * New-device check of the signed-in (not yet bound) user: which checks are offered, an SMS code
 * to the bound phone, the code, or face images. A passed check binds this device on the server.
 */
public class NewDeviceApi {

    private static final String BASE = "/tongplatform/base/user-sso/v1/user/new-device/";

    public static void getVertifyList(Context context, AppHttpResultHandler handler) {
        AppHttpUtils.getJson(context, CommonConfig.getUrl(BASE + "vertify-list"), handler);
    }

    public static void sendVertifyCode(Context context, AppHttpResultHandler handler) {
        AppHttpUtils.postJson(context, CommonConfig.getUrl(BASE + "send-vertify-code"), new JsonObject(), handler);
    }

    public static void vertifyCode(Context context, String code, AppHttpResultHandler handler) {
        JsonObject params = new JsonObject();
        params.addProperty("vertifyCode", code);
        AppHttpUtils.postJson(context, CommonConfig.getUrl(BASE + "vertify-code"), params, handler);
    }

    /**
     * imgs: the Base64 text of each face image.
     */
    public static void vertifyFace(Context context, List<String> imgs, AppHttpResultHandler handler) {
        JsonArray images = new JsonArray();
        for (String img : imgs) {
            images.add(img);
        }
        JsonObject params = new JsonObject();
        params.add("faceImages", images);
        AppHttpUtils.postJson(context, CommonConfig.getUrl(BASE + "vertify-face"), params, handler);
    }
}
