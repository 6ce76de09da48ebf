/*
 * Wraps the user-profile HTTP calls: reading the current user's or a given user's base info, and
 * updating single profile fields. Every field update goes through changeValue, which packs the new
 * value and the logged-in user's id into one params object, sends it with a PUT, and maps the HTTP
 * callbacks onto the simpler AppResultHandler. getMyBaseInfo and getMySocialInfo hand the caller's
 * AppHttpResultHandler straight to the GET, while getUserBaseDTO adapts it. The user id is read
 * from the AppSessionUtils singleton at call time, so the class keeps no state of its own.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

public class PersonalInfoApi {

    /**
     * 获当前用户基础数据
     *
     * @param context
     * @param appHttpResultHandler
     */
    public static void getMyBaseInfo(Context context,
                                     AppHttpResultHandler<Object> appHttpResultHandler) {
        // When no user is logged in, no request is sent and the handler is never called, so
        // callers must not wait on it in that state.
        if (AppSessionUtils.getInstance().isLogin(context)) {
            String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/search-base-info?userId=");
            // The user id is appended to the query; if the session has no login info, the URL ends
            // at "userId=" with an empty value.
            if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
                url = url + AppSessionUtils.getInstance().getLoginInfo(context).getUserId();
            }
            AppHttpUtils.getJson(context, url,
                    appHttpResultHandler, "");
        }
    }
    /**
     * 获得当前用户第二身份信息
     *
     * @param context
     * @param personType         用户类型
     * @param appHttpResultHandler
     */
    public static void getMySocialInfo(Context context, String personType,
                                       AppHttpResultHandler<Object> appHttpResultHandler) {
        String url = CommonConfig.getUrl("user/getMySocialInfo");
        IDParams idParams = new IDParams();
        idParams.setId(personType);
        AppHttpUtils.getJson(context, url,
                appHttpResultHandler);
    }


    /**
     * Each change helper only picks the endpoint and delegates to changeValue, passing the
     * optional customMsg array on unchanged.
     */
    public static void changeNickname(Context context, String nickName,
                                      AppResultHandler appResultHandler,
                                      String... customMsg) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-nickname");
        changeValue(context, url, nickName, appResultHandler, customMsg);
    }

    public static void changeIntroduction(Context context, String introduction,
                                          AppResultHandler appResultHandler,
                                          String... customMsg) {
        String url = CommonConfig.getUrl("user/changeIntroduction");
        changeValue(context, url, introduction, appResultHandler, customMsg);
    }

    public static void changeGender(Context context, String gender,
                                    AppResultHandler appResultHandler,
                                    String... customMsg) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-gender");
        changeValue(context, url, gender, appResultHandler, customMsg);
    }


    public static void changePhoto(Context context, String avatar,
                                   AppResultHandler appResultHandler,
                                   String... customMsg) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-photo");
        changeValue(context, url, avatar, appResultHandler, customMsg);
    }

    public static void changeAddressDetail(Context context, String address,
                                           AppResultHandler appResultHandler, String... customMsg) {
        String url = CommonConfig.getUrl("");
        changeValue(context, url, address,
                appResultHandler, customMsg);
    }

    /**
     * Sends value as a PUT to url. Only the first customMsg entry is kept as msg and given to
     * putJson; further entries are ignored, and a null or empty array gives a null msg. The
     * anonymous handler turns both business failures (onFail) and system failures (onSysFail) into
     * the argument-less AppResultHandler.onFail, so callers cannot tell them apart. It still
     * returns the parent class's result, so that class's default handling runs.
     */
    public static void changeValue(Context context, String url, String value,
                                   final AppResultHandler appResultHandler,
                                   String... customMsg) {

        String msg = null;
        if (null != customMsg && customMsg.length > 0) {
            msg = customMsg[0];
        }
        EditFieldValueParams editFieldValueParams = new EditFieldValueParams();
        editFieldValueParams.setValue(value);
        // Without login info the id is left unset, and the request carries only the value.
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null)
            editFieldValueParams.setId(AppSessionUtils.getInstance().getLoginInfo(context).getUserId());
        AppHttpUtils.putJson(context, url,
                editFieldValueParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject response) {
                        if (appResultHandler != null) {
                            appResultHandler.onSuccess(data);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject errorBody) {
                        if (appResultHandler != null) {
                            appResultHandler.onFail();
                        }
                        return super.onFail(errorBody);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorBody) {
                        if (appResultHandler != null) {
                            appResultHandler.onFail();
                        }
                        return super.onSysFail(errorBody);
                    }
                }, msg);

    }

    /**
     * Unlike the other helpers, this is an instance method and takes the target userId explicitly.
     * Only onSuccess is overridden, so on failure the caller's handler is never called and only
     * the default AppHttpResultHandler handling runs.
     */
    public void getUserBaseDTO(Context context,String userId,final AppResultHandler appResultHandler){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/search-base-info?userId=");
        // The userId is appended only when a login session exists; without one the request goes
        // out with an empty userId.
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
            url = url + userId;
        }
        AppHttpUtils.getJson(context, url,
                new AppHttpResultHandler<JsonObject>(){
                    @Override
                    public void onSuccess(JsonObject jsonObject, JsonObject response) {
                        if (appResultHandler != null){
                            appResultHandler.onSuccess(jsonObject);
                        }
                    }
                });
    }
}
