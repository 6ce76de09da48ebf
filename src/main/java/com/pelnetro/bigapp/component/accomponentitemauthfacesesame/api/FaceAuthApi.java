/*
 * Routes face-auth entry by status and wraps two server calls. openFaceAuth maps a status code to
 * the certification screen or the success screen. For a failed status it calls reAuth, which
 * re-enters openFaceAuth with the none status and then finishes the calling activity. save posts a
 * picture list and getAuthFailReason fetches a failure reason, and each passes the response to the
 * given handler.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity.AuthFaceSesameActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity.FaceLivenessSuccessActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;

import java.util.List;

public class FaceAuthApi {

    public static void openFaceAuth(Context context, int authStatus) {
        Intent intent = null;
        // A status matching none of the three codes leaves intent null, so nothing is started.
        if (authStatus == AuthStatusType.NONE.getCode()) {
            intent = new Intent(context,AuthFaceSesameActivity.class);
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) {
            intent = new Intent(context, FaceLivenessSuccessActivity.class);
        } else if (authStatus == AuthStatusType.FAIL.getCode()) {
            // The cast needs an Activity context, or it throws ClassCastException; intent stays
            // null here, so this call starts nothing further.
            reAuth((Activity)context);
        }

        if (intent != null) {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK and gets no result back; an
            // activity starts the screen for a result with request code 20.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else{
                ((Activity)context).startActivityForResult(intent,20);
            }
        }
    }

    public static void reAuth(Activity context) {
        // Takes the certification branch. The caller is finished after the new screen is started.
        openFaceAuth(context, AuthStatusType.NONE.getCode());
        context.finish();
    }

    public static void save(Context context, List<String> picList, AppHttpResultHandler appHttpResultHandler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/face-recognize");
        FaceAuthParams params = new FaceAuthParams();
        params.setPicList(picList);
        AppHttpUtils.postJson(context,url,params,appHttpResultHandler);
    }

    public static void getAuthFailReason(Context context, int id, AppHttpResultHandler appHttpResultHandler) {
        // id is appended as the last path segment, so 2 gives ".../auth-fail_reasons/2".
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + id);
        AppHttpUtils.getJson(context,url,appHttpResultHandler);
    }
}
