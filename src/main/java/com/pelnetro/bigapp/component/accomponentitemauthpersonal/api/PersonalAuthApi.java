/*
 * Helpers for personal identity verification. save and update send the same
 * UserAuthenticationParams to one ID-card endpoint, by POST for a first submission and PUT for a
 * later change. openPersonalAuth routes by AuthStatusType code: NONE opens the photo upload page
 * and SUCCESS is handed to the auth center component through the router. FAIL goes through reAuth,
 * which first loads the current auth detail from the server and then opens the upload page with
 * that detail attached.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

/**
 * 个人认证相关方法
 */
public class PersonalAuthApi {

    /**
     * 人脸信息采集/修改/照片上传 首次认证时执行保存；重新采集时执行修改
     *
     * @param context
     * @param param
     * @param handler
     */
    public static void save(Context context, UserAuthenticationParams param, AppHttpResultHandler<Object> handler) {
        AppHttpUtils.postJson(context, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard"),
                param, handler);
    }

    /**
     * 人脸信息采集/更新,有个人信息,更新
     *
     * @param context
     * @param param
     * @param handler
     */
    public static void update(Context context, UserAuthenticationParams param, AppHttpResultHandler<Object> handler) {
        // Same URL and body as save, sent with PUT instead of POST; callers pick this one when
        // personal info already exists.
        AppHttpUtils.putJson(context, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard"),
                param, handler, "");
    }


    public static final int TYPE_PERSONAL = 1;

    /**
     * @param context
     * @param status  状态码 参考 AuthStatusType
     */
    public static void openPersonalAuth(Context context, int status) {
        // Defaults isAuth to false; the three-argument overload then chooses the screen from
        // status.
        openPersonalAuth(context, status, false);
    }

    public static void openPersonalAuth(Context context, int status, boolean isAuth) {
        Intent intent = null;
        if (status == AuthStatusType.NONE.getCode()) {
            intent = new Intent(context, FaceCertificationUploadPhotoActivity.class);
        } else if (status == AuthStatusType.SUCCESS.getCode()) {
            // No page is opened here: the auth center component is asked, through this router URI,
            // to show its success page, and the callback does nothing with the result.
            ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemAuthCenter://method/startSuccessPersonal"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
        } else if (status == AuthStatusType.FAIL.getCode()) {
            // intent stays null for FAIL; reAuth opens the page itself, only after the detail
            // request returns.
            reAuth(context);
        }
        if (intent != null) {
            // A Context that is not an Activity, such as the application context, has no task of
            // its own, so startActivity needs FLAG_ACTIVITY_NEW_TASK there.
            if(!(context instanceof Activity)){
                // 不是activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    /**
     * 获取个人认证详情
     */
    public static void getUserAuthDetail(Context context, AppHttpResultHandler handler) {
        // reAuth parses the data returned here into UserAuthDetailDTO.
        AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/info"), handler);
    }

    /**
     * 重新认证
     */
    public static void reAuth(Context context){
        getUserAuthDetail(context, new AppHttpResultHandler() {

            @Override
            public boolean onFail(JsonObject result) {
                return super.onFail(result);
            }

            @Override
            public void onSuccess(Object data, JsonObject result) {
                super.onSuccess(data, result);
                // A missing or empty body ends the flow quietly: no upload page opens and the
                // current page stays.
                if(data == null || StringUtil.isEmpty(data.toString())) {
                    return;
                }
                // Parsing uses the text of data.toString(); a null result stops the flow the same
                // way an empty body does.
                UserAuthDetailDTO mUserAuthDetailDTO = GsonUtil.jsonToBean(data.toString(), UserAuthDetailDTO.class);
                if (mUserAuthDetailDTO == null) {
                    return;
                }
                Intent intent = new Intent(context, FaceCertificationUploadPhotoActivity.class);
                // The detail is passed under "KEY_DATA" so the upload page can start from the
                // existing data; putExtra accepts the DTO, so it is Serializable or Parcelable.
                intent.putExtra("KEY_DATA", mUserAuthDetailDTO);
                // The new page is started before finish, so the task never passes through an empty
                // state. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and has nothing to
                // finish.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取人脸认证失败原因
     * @param context
     * @param recordsId 人脸识别记录id
     * @param handler
     */
    public static void getAuthFailReason(Context context, int recordsId, AppHttpResultHandler handler) {
        // Same path as the face component's fail-reason call, with recordsId as the last segment.
        String url = "/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + recordsId;
        AppHttpUtils.getJson(context, CommonConfig.getUrl(url), handler);
    }

}
