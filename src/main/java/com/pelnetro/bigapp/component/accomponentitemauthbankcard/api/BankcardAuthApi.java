/*
 * Decides which bank-card auth screen to open and sends the card form to the server. For a NONE
 * status it first fetches the user's identity-check info and opens the form only when a real name
 * comes back. For SUCCESS it launches the success page directly. save posts the card number and
 * phone as AuthParams, and reAuth restarts the flow from NONE.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.view.BankcardAuthActivity;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.view.BankcardAuthSuccessActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ToastUtils;

public class BankcardAuthApi {

    /**
     * 根据认证状态打开银行卡认证页面或认证成功页面
     */
    public static void openBankcardAuth(final Activity activity, int authStatus) {
        // intent stays null on the NONE branch because that page is opened later from the HTTP
        // callback. Any status other than NONE or SUCCESS also leaves it null, so nothing is
        // started.
        Intent intent = null;
        if (authStatus == AuthStatusType.NONE.getCode()) {
            String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-info/pass-info");
            AppHttpUtils.getJson(activity, url, new AppHttpResultHandler<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result, JsonObject json) {
                    super.onSuccess(result, json);
                    if (result != null) {
                        //获取实名认证姓名
                        String realName = JsonObjectGetValueUtils.getString(result, "realName", "");
                        // A missing or empty realName (default "") means identity verification has
                        // not passed, so a toast is shown and the form is not opened.
                        if (TextUtils.isEmpty(realName)) {
                            ToastUtils.show(activity, "请先通过身份认证才能进行银行卡认证");
                            return;
                        }

                        BankcardAuthActivity.startAction(activity, realName);
                    }
                }

                @Override
                public boolean onSysFail(JsonObject json) {
                    //没有网络拦截
                    ToastUtils.show(activity, "网络不太给力");
                    // The toast is shown before the base handler runs, and the base return value
                    // is passed through unchanged.
                    return super.onSysFail(json);
                }
            });
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) {
            intent = new Intent(activity, BankcardAuthSuccessActivity.class);
        }
        if (intent != null) {
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivityForResult(intent, 20);
        }
    }

    /**
     * 重新进行认证
     */
    public static void reAuth(Activity activity) {
        // The NONE branch opens the form from the request callback, so this page is finished
        // without waiting for that reply.
        openBankcardAuth(activity, AuthStatusType.NONE.getCode());
        activity.finish();
    }

    /**
     * 提交银行卡认证数据
     */
    public static void save(final Context activity, String accNo, String phone, AppHttpResultHandler appHttpResultHandler) {

        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/bank-card-auth");
        AuthParams params = new AuthParams();
        params.setAccNo(accNo);
        params.setPhone(phone);

        // The caller supplies the result handler, so success and failure handling live with the
        // caller, BankcardAuthActivity.
        AppHttpUtils.postJson(activity, url, params, appHttpResultHandler, "认证中", 20000);
    }
}
