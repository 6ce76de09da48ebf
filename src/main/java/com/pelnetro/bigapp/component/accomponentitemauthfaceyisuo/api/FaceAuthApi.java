/*
 * Entry points for the face liveness flow. openFaceAuth picks a screen from an AuthStatusType
 * code, save posts the picture list as a recognition record, and getAuthFailReason fetches the
 * fail reason for a record id. A FAIL status goes through reAuth, which re-enters openFaceAuth
 * with NONE, so the guide page opens again before the caller is finished.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity.FaceLivenessGuideActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity.FaceLivenessSuccessActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;

import java.util.List;

public class FaceAuthApi {

    /**
     * 打开人脸认证
     * @param status 状态码 参考 AuthStatusType
     */
    public static void openFaceAuth(Activity activity, int status) {
        // Stays null for any status other than NONE or SUCCESS, FAIL included, so nothing is
        // started below; the FAIL branch opens its page through reAuth.
        Intent intent = null;
        if (status == AuthStatusType.NONE.getCode()) {
            intent = new Intent(activity, FaceLivenessGuideActivity.class);
        } else if (status == AuthStatusType.SUCCESS.getCode()) {
            intent = new Intent(activity, FaceLivenessSuccessActivity.class);
        }
        else if (status == AuthStatusType.FAIL.getCode()) {
            reAuth(activity);
        }
        if (intent != null) {
            if(!(activity instanceof Activity)){
                // 不是activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Request code 20 is the code under which the caller receives the result in
            // onActivityResult.
            activity.startActivityForResult(intent, 20);
        }
    }

    /**
     * 重新认证
     */
    public static void reAuth(Activity activity){
        openFaceAuth(activity, AuthStatusType.NONE.getCode());
        // Finish runs only after the guide page has been started, so the caller is replaced rather
        // than leaving the task empty.
        activity.finish();
    }

    /**
     * 保存人脸识别记录
     * @param context
     * @param picList 图片上传成功返回后的地址List
     * @param handler
     */
    public static void save(Context context, List<String> picList, AppHttpResultHandler handler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/face-recognize");
        // The body carries only the picture addresses, so the pictures must be uploaded before
        // save is called.
        FaceAuthParams params = new FaceAuthParams();
        params.setPicList(picList);
        AppHttpUtils.postJson(context, url, params, handler);
    }

    /**
     * 获取人脸认证失败原因
     * @param context
     * @param recordsId 人脸识别记录id
     * @param handler
     */
    public static void getAuthFailReason(Context context, int recordsId, AppHttpResultHandler handler) {
        // recordsId becomes the last path segment, so 15 gives ".../auth-fail_reasons/15".
        String url = "/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + recordsId;
        AppHttpUtils.getJson(context, CommonConfig.getUrl(url), handler);
    }

}
