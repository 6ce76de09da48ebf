/*
 * Runs the new-device check for a login: it fetches which checks the account may use, shows a
 * phone-binding entry and a face entry to match, and on a passed face check posts the captured
 * image to the server as Base64. The face path asks for camera permission, then storage
 * permission, then opens the face component with request code 20, and onActivityResult hands its
 * result to validate. Router subscriptions made in onCreate and removed in onDestroy let
 * login-status and login-error events close this screen or send the user home. The static
 * varifySuccess flag is read and cleared in onDestroy, which re-initialises the session from the
 * account-switch login result when a switch did not succeed.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.support.annotation.NonNull;
import android.view.View;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.api.DeviceErrorEnum;
import com.pelnetro.bigapp.component.accomponentlogin.api.NewDeviceApi;
import com.pelnetro.bigapp.component.accomponentlogin.dto.DeviceConfigDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewDeviceSelectActivity extends CommonActivity {

    //标识验证是否成功
    public static boolean varifySuccess = false;

    //标识是否切换账号
    private boolean isChangeAccount =  false;

    private String varifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device_select);
        setCenterTitle("新设备校验");

        // Both extras fall back when absent (false and null). varifyType is forwarded to the phone
        // screen and compared with "0" to choose the toast wording.
        isChangeAccount = getIntent().getBooleanExtra("isChangeAccount",false);
        varifyType = getIntent().getStringExtra("varifyType");

        initData();
        // The same callback objects must be passed to unSubscribe in onDestroy, so these fields
        // must not be replaced while the screen is alive.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginError", loginErrorCallback);
    }

    @Override
    protected void onDestroy() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginError", loginErrorCallback);

        // Only an account switch that ends without success re-initialises the session from the
        // account-switch login result, so leaving mid-switch still leaves a session set up.
        if(!varifySuccess && isChangeAccount){
            AppSessionUtils.getInstance().initSession(NewDeviceSelectActivity.this,AppLoginAPI.getInstance().getLoginResultTempChangeAccount());
        }
        // Cleared after use so the next instance of this screen starts unverified.
        varifySuccess = false;
        super.onDestroy();
    }

    private void initData() {
        // The success payload is parsed into DeviceConfigDTO and drives showData. Both failure
        // paths are left to the base handler, so the entries stay in their layout state.
        NewDeviceApi.getVertifyList(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                DeviceConfigDTO deviceConfigDTO = GsonUtil.jsonToBean(o.toString(), DeviceConfigDTO.class);
                showData(deviceConfigDTO);
            }
            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void showData(final DeviceConfigDTO deviceConfigDTO) {
        View iv_phone_auth = findViewById(R.id.layout_bind_phone_auth);
        // Each entry is shown only when its flag is set. Click listeners are attached either way,
        // so a hidden entry keeps a listener.
        if(deviceConfigDTO.isPhoneBandFlag()){
            iv_phone_auth.setVisibility(View.VISIBLE);
        }else{
            iv_phone_auth.setVisibility(View.GONE);
        }
        String bindingPhoneNum = deviceConfigDTO.getPhoneCheckNum();
        iv_phone_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCommonActivity, NewDeviceBindPhoneActivity.class);
                // Both extras are passed on so the phone screen can repeat the account-switch
                // handling.
                intent.putExtra("isChangeAccount",isChangeAccount);
                intent.putExtra("varifyType",varifyType);
                startActivity(intent);
            }
        });

        View iv_face_auth = findViewById(R.id.layout_face_auth);
        if(deviceConfigDTO.isFaceBandFlag()){
            iv_face_auth.setVisibility(View.VISIBLE);
        }else{
            iv_face_auth.setVisibility(View.GONE);
        }
        iv_face_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLiveDect();
            }
        });
    }

    private void startLiveDect() {
        // Storage permission is requested only inside the camera grant. The face component opens
        // only when both are granted, and cancelling either one leaves this screen unchanged.
        PermissionUtils.requestPermission(this, PermissionUtils.READ_CAMERA,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                            @Override
                            public void onSuccess(int requestCode, @NonNull String[] permissions) {
                                // requestCode=20 in the URI must match the check in
                                // onActivityResult, or the face result is never handled.
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemAuthFace://activity/startFaceAuth?requestCode=20"), new RouterCallback<Boolean>() {
                                    @Override
                                    public void callback(RouterCallback.Result<Boolean> result) {
                                    }
                                });
                            }

                            @Override
                            public void onCancel(int requestCode, @NonNull String[] permissions) {
                            }
                        });
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {
                    }
                });
    }

    private void validate(final List<String> imgs) {
        NewDeviceApi.vertifyFace(this, imgs, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                // Login is completed with the temporary login result held by AppLoginAPI before
                // this screen closes.
                AppLoginAPI.getInstance().loginOnSucessCallback(NewDeviceSelectActivity.this.mCommonActivity, AppLoginAPI.getInstance().getLoginResultTemp());
                if (!isFinishing()) {
                    finish();
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                if (jsonObject.has("code")) {
                    int errCode = jsonObject.get("code").getAsInt();
                    // These five device codes are handled here and return true. Any other code, or
                    // a body without "code", falls through to the base handler.
                    if (DeviceErrorEnum.DEVICE_VERTIFY_CODE_MAX_WRONG.getNo() == errCode
                            || DeviceErrorEnum.DEVICE_MAX_NUM_WRONG.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_WAIT.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo() == errCode
                            || DeviceErrorEnum.CHECK_DEVICE_ERROR.getNo() == errCode) {
                        // The message is empty, so loginErrorCallback never sees the
                        // CHECK_DEVICE_ALLOW number here. During an account switch it goes home
                        // without setting varifySuccess; otherwise it finishes this screen.
                        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginError").notify(
                                new RouterCallback.Result(0, "", "")
                        );
                        if(!isFinishing()){
                            finish();
                        }
                        return true;
                    }
                }

                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With code 20, a failure dialog appears only for RESULT_OK with non-null data that fails
        // the check. Any other request code shows the dialog, and a non-OK result or null data
        // shows nothing.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The face screen answers a "result" bundle: a failed check or no captured
                    // image counts as failed verification, else the image goes up as Base64.
                    Bundle result = data.getBundleExtra("result");
                    if (result != null && result.getBoolean("check_pass") && result.getByteArray("encryption") != null) {
                        // The server call takes a list, and here it always holds exactly one
                        // image.
                        ArrayList<String> base64List = new ArrayList<>();
                        base64List.add(encode(result.getByteArray("encryption")));
                        validate(base64List);
                    }else{
                        showErrorTips("身份验证失败");
                    }
                }
            }
        }else{
            showErrorTips("身份验证失败");
        }
    }

    private void showErrorTips(String errorMsg){
        // The dialog cannot be dismissed by back or by an outside touch, so the user must choose
        // between closing the screen and retrying. Retrying restarts the whole permission and face
        // flow.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle(errorMsg);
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
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static String getImageStr(String imgFilePath) {
        // The whole file is read into a buffer sized by available(). It returns null only when the
        // failure comes before the buffer exists, such as the file failing to open. A read failure
        // after allocation still encodes the zeroed buffer.
        byte[] buffer = null;
        InputStream is = null;
        try {
            is = new FileInputStream(imgFilePath);
            buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream even when opening or reading throws. On success
            // close runs twice.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (buffer == null) {
            return null;
        }
        /**
         * 返回Base64编码过的字节数组字符串
         */
        return encode(buffer);
    }

    /** Base64 in lines of 76 characters, ending without a line break. */
    private static String encode(byte[] bytes) {
        // Base64.DEFAULT ends its output with a newline. For bytes {1,2,3} it gives "AQID\n" and
        // this returns "AQID". Only the final break is removed; inner line breaks stay.
        String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64.endsWith("\n") ? base64.substring(0, base64.length() - 1) : base64;
    }

    /**
     * 订阅登录状态变化
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            // Only the message "true" closes the screen; any other login-status message is
            // ignored.
            if ("true".equals(result.getMsg())) {
                finish();
            }
        }
    };

    private RouterCallback loginErrorCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            // Outside an account switch, any loginError event closes this screen. During a switch,
            // every message leads to the main screen, and only the CHECK_DEVICE_ALLOW number as
            // text marks success first.
            if(isChangeAccount){
                if ((DeviceErrorEnum.CHECK_DEVICE_ALLOW.getNo()+"").equals(result.getMsg())) {
                    if("0".equals(varifyType)){
                        ToastUtils.show(NewDeviceSelectActivity.this,"添加账号成功");
                    }else{
                        ToastUtils.show(NewDeviceSelectActivity.this,"切换账号成功");
                    }
                    // Set before routing home so onDestroy skips the session re-initialisation.
                    varifySuccess = true;
                    //更新账号缓存
                    SharedPreferencesUtil.save(NewDeviceSelectActivity.this,
                            "KEY_SP_USER_NAME", AppLoginAPI.getInstance().getLoginResultTemp().getNickname());
                }
                //回首页
                ACRouter.getACRouter().getmClient().invoke(NewDeviceSelectActivity.this, new ACUri("ACComponentTabbarContainer://mehtod/startMain"), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
            }else{
                finish();
            }

        }
    };

}
