/*
 * Walks the user through a liveness check and submits the captured face. A tap on the start button
 * runs startFaceLiveness, which needs camera permission, a usable camera and storage permission
 * before startLiveDect launches CTIDLiveDetectActivity with request code 20. onActivityResult
 * reads the detector's bundle. On a pass it Base64-encodes the "encryption" bytes and sends them
 * through FaceAuthApi.save; on a failure it shows a message chosen from badReason and posts a
 * SERVER_FACE_AUTH_FAIL event to the statistics component through ACRouter. Each error goes
 * through showErrorTips, whose dialog either retries detection or finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.hisign.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.R;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.api.FaceAuthApi;
import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import android.util.Base64;

public class FaceLivenessGuideActivity extends CommonActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_face_certification, R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");
        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFaceLiveness();
            }
        });
    }

    private void startFaceLiveness() {
        // The permission requests are chained: storage is asked for only after camera is granted
        // and AgainsterHelper.isCameraCanUse returns true. Cancelling either request leaves the
        // screen as it is, with no message.
        PermissionUtils.requestPermission(this, PermissionUtils.READ_CAMERA, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                if (AgainsterHelper.isCameraCanUse()) {
                    PermissionUtils.requestPermission(FaceLivenessGuideActivity.this, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                        @Override
                        public void onSuccess(int requestCode, @NonNull String[] permissions) {
                            startLiveDect();
                        }

                        @Override
                        public void onCancel(int requestCode, @NonNull String[] permissions) {

                        }
                    });
                } else {
                    // Camera permission was granted but the camera can't be used, so only a toast
                    // appears and detection is not started.
                    ToastUtils.show(mCommonContext, R.string.take_photo_no_permission);
                }
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {

            }
        });
    }

    private void startLiveDect() {
        Intent intent = new Intent();
        intent.setClass(this, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putByteArray("randomNomber", null);
        intent.putExtras(bundle);
        // Request code 20 ties this launch to the branch in onActivityResult. The retry button in
        // showErrorTips calls this method again, so each retry is a new detection run.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            // Only a RESULT_OK with non-null data is read. The detector's values arrive as a
            // nested bundle under "result", and check_pass decides which branch runs.
            if (resultCode == RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("result");
                boolean isSuccess = result.getBoolean("check_pass");
                String badReason = result.getString("mBadReason");
                if (isSuccess) {
                    // 照片信息返回
                    byte[] photoArray = result.getByteArray("pic_thumbnail");
                    byte[] photo = result.getByteArray("encryption");
                    // A pass that lacks either byte array is handled like a failed action. It uses
                    // the fallback message and sends the same statistics event, then returns
                    // before anything is submitted.
                    if (photoArray == null || photo == null) {
                        String message = "抱歉！您的动作不符合";
                        showErrorTips(message);
                        JsonObject extraParams = new JsonObject();
                        extraParams.addProperty("message", message);
                        String url = "ACComponentItemStatistics://method/setEvent?eventId=SERVER_FACE_AUTH_FAIL" + "&extraParamsJsonStr="
                                + GsonUtil.getJsonStr(extraParams);
                        // The JSON for the event is appended to the URI query as it is. The
                        // callback is empty, so the outcome of the report is ignored.
                        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(url), new RouterCallback() {
                            @Override
                            public void callback(Result result) {

                            }
                        });
                        return;
                    }
                    BitmapFactory.decodeByteArray(photoArray, 0, photoArray.length);
                    // Base64.DEFAULT wraps lines at 76 characters and ends with a newline. For
                    // example, 100 bytes give 136 characters, as a line of 76 and a line of 60,
                    // each followed by "\n". The next line strips only that final "\n"; the break
                    // inside stays.
                    String imageBase64 = Base64.encodeToString(photo, Base64.DEFAULT);
                    imageBase64 = imageBase64.endsWith("\n") ? imageBase64.substring(0, imageBase64.length() - 1) : imageBase64;
                    // The list always holds exactly one entry, the encoded "encryption" bytes.
                    List<String> resutlBase64 = new ArrayList<>();
                    resutlBase64.add(imageBase64);
                    submitResutle(resutlBase64);
                } else {
                    // Each known badReason code gets its own dialog text, and any other code falls
                    // back to the same text used for missing photo bytes. Whatever text was shown
                    // is what gets reported below.
                    String message = "";
                    if (badReason.equalsIgnoreCase("001")) {
                        message = "抱歉！请确保人脸始终在屏幕中";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("002")) {
                        message = "抱歉！请确保屏幕中只有一张脸";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("003")) {
                        message = "抱歉！您的动作不符合";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("004")) {
                        message = "抱歉！您的照片损坏太大";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("005")) {
                        message = "抱歉！您周围的环境光线过暗";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("006")) {
                        message = "抱歉！您周围的环境光线过亮";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("007")) {
                        message = "活检受到攻击";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("008")) {
                        message = "抱歉！超时";
                        showErrorTips(message);
                    } else if (badReason.equalsIgnoreCase("101")) {
                        message = "抱歉！请您保持静止不动";
                        showErrorTips(message);
                    } else {
                        message = "抱歉！您的动作不符合";
                        showErrorTips(message);
                    }
                    // Report the failure to the statistics component
                    JsonObject extraParams = new JsonObject();
                    extraParams.addProperty("message", message);
                    String url = "ACComponentItemStatistics://method/setEvent?eventId=SERVER_FACE_AUTH_FAIL" + "&extraParamsJsonStr=" + GsonUtil.getJsonStr(extraParams);
                    ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
            }
        } else {
            // This branch runs for any request code other than 20. For code 20, a result that is
            // not OK or has no data shows nothing.
            String message = "身份验证失败";
            showErrorTips(message);
        }
    }

    private void showErrorTips(String message) {
        // The dialog can't be dismissed with back or by touching outside it. The user must choose
        // cancel, which finishes the activity, or retry, which launches detection again.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle(message);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("再试一次", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startLiveDect();
            }
        });


        Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    private void submitResutle(List<String> resutlBase64) {
        FaceAuthApi.save(this, resutlBase64, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject resultJson) {
                super.onSuccess(data, resultJson);
                // Success needs the string form of data to equal "true". Any other value fails,
                // including null, since String.valueOf(null) gives "null". Both failure callbacks
                // show their own dialog and return true; onSysFail uses the network message.
                if ("true".equals(String.valueOf(data))) {
                    onSubmitSuccess();
                } else {
                    String message = "身份验证失败";
                    showErrorTips(message);
                }
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                String message = "身份验证失败";
                showErrorTips(message);
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject resultJson) {
                String message = "网络不太给力";
                showErrorTips(message);
                return true;
            }

        });
    }


    private void onSubmitSuccess() {
        // The caller receives RESULT_OK, then FaceAuthApi.openFaceAuth runs with the SUCCESS code,
        // and only after that does this activity finish.
        setResult(RESULT_OK);
        FaceAuthApi.openFaceAuth(this, AuthStatusType.SUCCESS.getCode());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
