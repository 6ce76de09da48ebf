/*
 * Runs a face certification flow. On creation or refresh it posts empty params to the server to
 * get a business number and merchant id, then hands them to the shared ZMCertification instance to
 * start certification. The outcome comes back through onFinish, because this activity is
 * registered as the listener. The decoded ZhimaCertDTO is kept in a field because the pending
 * branch of onFinish reuses its business number to query the result. The listener is set before
 * each request and cleared again in onFinish and onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.dto.ZhimaCertDTO;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.params.ZhimaCertParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.zmxy.ZMCertification;
import com.zmxy.ZMCertificationListener;

public class AuthFaceSesameActivity extends CommonActivity implements ZMCertificationListener {

    /**
     * Starts this screen for a result under the given requestCode. RESULT_OK with a true "success"
     * extra is set only after a pending outcome is confirmed by the server.
     */
    public static void startAction(Activity context,int requestCode) {
        context.startActivityForResult(new Intent(context,AuthFaceSesameActivity.class),requestCode);
    }

    private ZMCertification zmCertification;
    /**
     * Assigned in the URL request's onSuccess before certification is started, so its bizNo is
     * available when onFinish takes the pending branch.
     */
    ZhimaCertDTO zhimaCertDTO;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance hands back a shared instance, so the listener set next is what routes the
        // certification result to this activity.
        zmCertification = ZMCertification.getInstance();
        zmCertification
                .setZMCertificationListener(this);
        authFaceSesame();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The listener is set again because onFinish clears it, so a repeated request still
        // reports back here.
        zmCertification.setZMCertificationListener(this);
        authFaceSesame();
    }

    @Override
    protected void onDestroy() {
        zmCertification.setZMCertificationListener(null);
        super.onDestroy();
    }

    public void authFaceSesame(){
        showLoadingView();
        ZhimaCertParams zhimaCertParams = new ZhimaCertParams();
        // Both failure handlers swap the loading view for the error view and then return whatever
        // the base handler returns.
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/zhimaface-recognition-url"), zhimaCertParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allData) {
                hideLoadingView();

                zhimaCertDTO = GsonUtil.jsonToBean(data.toString(), ZhimaCertDTO.class);
                // Starts the external certification with the server-issued numbers; the outcome
                // arrives later in onFinish.
                zmCertification.startCertification(AuthFaceSesameActivity.this, zhimaCertDTO.getBizNo(), zhimaCertDTO.getMerchantId(), null);
            }

            @Override
            public boolean onFail(JsonObject failData) {
                hideLoadingView();
                showErrorView();
                return super.onFail(failData);
            }

            @Override
            public boolean onSysFail(JsonObject failData) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(failData);
            }
        }, "");

    }

    @Override
    public void onFinish(boolean isPassed, boolean isPending, int errorCode) {
        // Cleared first so the shared instance sends no further callbacks to this activity;
        // refresh sets it again.
        zmCertification.setZMCertificationListener(null);
        // Passed: finishes without calling setResult, so the caller receives Android's default
        // canceled result code.
        if (isPassed) {
            finish();
        } else if (isPending) { // 查询认证结果
            // Pending: asks the server for the result using the stored bizNo, and any successful
            // response is treated as passed whatever its data holds.
            AppHttpUtils.getJson(this, CommonConfig.getUrl("/tongplatform/base/" +
                    "user-authentication/v1/user-auth/zhimaface-recognition-ret") + "?bizNo=" + zhimaCertDTO.getBizNo(), new AppHttpResultHandler<Object>() {

                @Override
                public void onSuccess(Object data, JsonObject allData) {
                    Intent intent = new Intent();
                    intent.putExtra("success",true);
                    setResult(RESULT_OK,intent);
                    // Also broadcasts the auth action tagged with the face component id;
                    // FaceLivenessSuccessActivity sends the same broadcast.
                    Intent intent2 = new Intent("com.pelnetro.bigapp.AUTH_ACTION");
                    intent2.putExtra("id","ACComponentItemAuthFace");
                    sendBroadcast(intent2);
                    finish();
                }

                @Override
                public boolean onFail(JsonObject failData) {
                    hideLoadingView();
                    showErrorView();
                    return super.onFail(failData);
                }

                @Override
                public boolean onSysFail(JsonObject failData) {
                    hideLoadingView();
                    showErrorView();
                    return super.onSysFail(failData);
                }
            });
        } else { // 认证失败

            //增加统计
            ACRouter.getACRouter().getmClient()
                    .invoke(getApplicationContext(),new ACUri("ACComponentItemStatistics://method/setEvent?eventId=SERVER_FACE_AUTH_FAIL&extraParamsJsonStr="),
                            new RouterCallback() {
                                // Any other outcome logs a failure event through the router; this
                                // callback ignores the router result and the activity finishes
                                // straight after the call.
                                @Override
                                public void callback(Result result) {
                                }
                            });
            finish();
        }
    }
}
