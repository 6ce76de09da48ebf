/*
 * Performs login and logout requests against a configurable service base URL and turns their
 * results into local session state. Most login methods post a request and on success pass the
 * parsed result to loginOnSucess or loginOnSucessWithRestartMain. Those methods check whether a
 * new device must be bound; if not, they mark the device bound, initialise the session and publish
 * the login status. Failures reach the caller's handler before the default handling. autoLogin
 * revalidates an existing session, and logoOut clears cookies, notifications and the session. The
 * URL is static and must be set through getInstance(String) before any request.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.params.AccountLoginParams;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.LocalBroadcastManagerUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.entity.params.user.LoginParams;
import com.pelnetro.innochina.entity.type.user.LoginType;

public class AppLoginAPI {

    /**
     * Base URL prefixed to every endpoint; it is static, so each getInstance(String) call replaces
     * it for all users of the singleton, and while it is unset the concatenated paths begin with
     * the text "null".
     */
    private static String mServiceUrl;

    /**
     * Created eagerly at class load; both getInstance overloads return this same object, so its
     * loginResultTemp fields are shared by every caller.
     */
    private static AppLoginAPI instance = new AppLoginAPI();

    /**
     * Sets the service URL and returns the singleton; call it before any request method, since the
     * no-argument overload leaves the URL as it was.
     */
    public static synchronized AppLoginAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    public static synchronized AppLoginAPI getInstance() {
        return instance;
    }

    private AppLoginAPI() {
    }

    /**
     * Logs in by phone and password through the v1 endpoint; isRestartMainPage picks
     * loginOnSucessWithRestartMain instead of loginOnSucess on success, and both paths cast the
     * context to Activity.
     */
    public void loginByPassWord(Context context, String phone, String pwd,
                                final boolean isRestartMainPage,
                                String clientIdKey, final AppResultHandler resultHandler, String... tags) {
        // Only tags[0] is forwarded as the request tag; extra tags are ignored, and a null or
        // empty array leaves the tag null.
        String tagStr = null;
        if (tags != null && tags.length > 0) {
            tagStr = tags[0];
        }
        final Context mContext = context;
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        // The request carries the MD5 digest of the password rather than the password itself.
        params.setPwd(MD5.getMD5Code(pwd));
        params.setLoginType(LoginType.PWD.getCode());
        // The push client id is read from preferences under the caller-supplied key, defaulting to
        // an empty string when absent.
        String clientId = (String) SharedPreferencesUtil.get(context, clientIdKey, "");
        params.setPushClientId(clientId);

        AppHttpUtils.postJson(context,
                mServiceUrl + "/tongplatform/base/user-sso/v1/user/pwd-login", params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonResult, JsonObject originJsonResult) {
                        if (!isRestartMainPage){
                            loginOnSucess((Activity) mContext, jsonResult, resultHandler);
                        }else {
                            loginOnSucessWithRestartMain(mContext, jsonResult, resultHandler);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject originJsonResult) {
                        // A handler returning true marks the failure as handled and skips the
                        // default handling in super; false or a null handler falls through to it.
                        if (resultHandler != null) {
                            boolean result = resultHandler.onFail(originJsonResult);
                            if (result) {
                                return true;
                            }
                        }
                        return super.onFail(originJsonResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originJsonResult) {
                        // System failures notify the handler but ignore its return value, so the
                        // default handling runs every time.
                        if (resultHandler != null) {
                            resultHandler.onFail(originJsonResult);
                        }
                        return super.onSysFail(originJsonResult);
                    }
                }, tagStr
        );
    }

    /**
     * Same request as loginByPassWord, but success neither starts a session nor closes the screen:
     * the handler gets the result and the raw JSON is stored under TEMP_ACCOUNT_INFO.
     */
    public void loginByPassWordWithoutCallback(Context context, String phone, String pwd,
                                               final boolean isRestartMainPage,
                                               String clientIdKey, final AppResultHandler resultHandler, String... tags) {

        String tagStr = null;
        if (tags != null && tags.length > 0) {
            tagStr = tags[0];
        }
        final Context mContext = context;
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setPwd(MD5.getMD5Code(pwd));
        params.setLoginType(LoginType.PWD.getCode());
        String clientId = (String) SharedPreferencesUtil.get(context, clientIdKey, "");
        params.setPushClientId(clientId);

        AppHttpUtils.postJson(context,
                mServiceUrl + "/tongplatform/base/user-sso/v1/user/pwd-login", params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonResult, JsonObject originJsonResult) {
                        if (resultHandler != null){
                            resultHandler.onSuccess(jsonResult);
                        }
                        // Saved after the handler runs, so a handler that reads TEMP_ACCOUNT_INFO
                        // synchronously does not yet see this result.
                        SharedPreferencesUtil.save(mContext, "TEMP_ACCOUNT_INFO", jsonResult.toString());
                    }

                    @Override
                    public boolean onFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            boolean result = resultHandler.onFail(originJsonResult);
                            if (result) {
                                return true;
                            }
                        }
                        return super.onFail(originJsonResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            resultHandler.onFail(originJsonResult);
                        }
                        return super.onSysFail(originJsonResult);
                    }
                }, tagStr
        );
    }

    /**
     * Logs in by account name through the v2 endpoint; success goes through loginOnSucess, so the
     * context must be an Activity.
     */
    public void loginByPassWordAccount(Context context, String phone, String pwd,
                                       String clientIdKey, final AppResultHandler resultHandler, String... tags) {
        String tagStr = null;
        if (tags != null && tags.length > 0) {
            tagStr = tags[0];
        }
        final Context mContext = context;
        // The v2 body puts the login name in setAccount instead of setPhone, and unlike the v1
        // calls the MD5 digest is lower-cased before sending.
        AccountLoginParams params = new AccountLoginParams();
        //md5加密
        params.setPwd(MD5.getMD5Code(pwd).toLowerCase());
        params.setLoginType(LoginType.PWD.getCode());
        params.setAccount(phone);
        String clientId = (String) SharedPreferencesUtil.get(context, clientIdKey, "");
        params.setPushClientId(clientId);
        AppHttpUtils.postJson(context,
                mServiceUrl + "/tongplatform/base/user-sso/v2/user/pwd-login", params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonResult, JsonObject originJsonResult) {
                        loginOnSucess((Activity) mContext, jsonResult, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            boolean result = resultHandler.onFail(originJsonResult);
                            if (result) {
                                return true;
                            }
                        }
                        return super.onFail(originJsonResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            resultHandler.onFail(originJsonResult);
                        }
                        return super.onSysFail(originJsonResult);
                    }
                }, tagStr
        );
    }

    /**
     * Logs in with an SMS verification code; the push client id is passed in directly instead of
     * being read from preferences, and success goes through loginOnSucess, so the context must be
     * an Activity.
     */
    public void loginByVerifyCode(Context context, String phone, String code, String pushClientId, final AppResultHandler resultHandler, String... tags) {
        String tagStr = null;
        if (tags != null && tags.length > 0) {
            tagStr = tags[0];
        }
        final Context mContext = context;
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setVertifyCode(code);
        params.setLoginType(LoginType.SMS.getCode());
        params.setPushClientId(pushClientId);

        AppHttpUtils.postJson(context,
                mServiceUrl + "/tongplatform/base/user-sso/v1/user/phone-vertify-code-login", params, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonResult, JsonObject originJsonResult) {
                        loginOnSucess((Activity) mContext, jsonResult, resultHandler);
                    }

                    @Override
                    public boolean onFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            boolean result = resultHandler.onFail(originJsonResult);
                            if (result) {
                                return true;
                            }
                        }
                        return super.onFail(originJsonResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originJsonResult) {
                        if (resultHandler != null) {
                            resultHandler.onFail(originJsonResult);
                        }
                        return super.onSysFail(originJsonResult);
                    }
                }, tagStr
        );
    }


    /**
     * Revalidates a stored session with the server; without a local login it reports onFail() at
     * once and sends nothing.
     */
    public void autoLogin(Context context, final AppResultHandler resultHandler) {
        if (!AppSessionUtils.getInstance().isLogin(context)) {
            if (resultHandler != null) {
                resultHandler.onFail();
            }
            return;
        }
        final Context mContext = context;

        LoginParams params = new LoginParams();
        // The preference key is fixed to KEY_CLIENT_ID here rather than supplied by the caller as
        // in the password logins.
        String clientID = (String) SharedPreferencesUtil.get(context, "KEY_CLIENT_ID", "");
        params.setPushClientId(clientID);

        AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/auto-login", params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject originJsonResult) {
                // A null result ends the session, yet the handler below still receives
                // onSuccess(null), so callers must check the value.
                if (result == null) {
                    // 自动登录返回null ，说明登录失效 ，需要退出
                    AppSessionUtils.getInstance().invalidate(mContext);
                } else {
                    // The session is rebuilt from the locally stored login info, not from the
                    // response; the response only decides whether the session survives.
                    MobileLoginResultDTO loginInfo =
                            (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(mContext);
                    LoginConfig loginConfig = new LoginConfig();
                    // If new-device binding is required and the stored info is unbound (0), the
                    // session is dropped; otherwise the device is marked bound (1) and the session
                    // re-initialised.
                    if (loginConfig.isNeedNewDevice() && loginInfo.getUserBandDevice() == 0){
                        AppSessionUtils.getInstance().invalidate(mContext);
                    }else {
                        loginInfo.setUserBandDevice(1);
                        AppSessionUtils.getInstance().initSession(mContext, loginInfo);
                    }
                }
                // Runs after either branch, including when the session was just invalidated.
                if (resultHandler != null) {
                    resultHandler.onSuccess(result);
                }
            }

            @Override
            public boolean onFail(JsonObject originJsonResult) {
                // Unlike the login methods, the handler's return value is ignored here, so the
                // default failure handling runs as well.
                if (resultHandler != null) {
                    resultHandler.onFail(originJsonResult);
                }
                return super.onFail(originJsonResult);
            }

            @Override
            public boolean onSysFail(JsonObject originJsonResult) {
                if (resultHandler != null) {
                    resultHandler.onFail(originJsonResult);
                }
                return super.onSysFail(originJsonResult);
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (resultHandler != null) {
                    resultHandler.onFail();
                }
            }
        });
    }

    /**
     * Logs out only when a session exists; otherwise nothing is sent and the handler is not
     * called.
     */
    public void logoOut(Context context, final AppResultHandler handler, String... tags) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            String tagStr = null;
            if (tags != null && tags.length > 0) {
                tagStr = tags[0];
            }
            BaseParams params = new BaseParams();

            // The callbacks do nothing, and the local logout below runs straight after the request
            // is posted rather than waiting for its response.
            AppHttpUtils.postJson(context, mServiceUrl + "/tongplatform/base/user-sso/v1/user/logout", params, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject originJsonResult) {
                }

                @Override
                public boolean onFail(JsonObject originJsonResult) {
                    return super.onFail(originJsonResult);
                }

                @Override
                public boolean onSysFail(JsonObject originJsonResult) {
                    return super.onSysFail(originJsonResult);
                }
            }, tagStr);
            onLogoutSuccess(context);
            // The handler gets onSuccess(null) whatever the server answers.
            if (handler != null) {
                handler.onSuccess(null);
            }
        }
    }

    /**
     * Tears down local login state in order: asks the CookieReceiver component by local broadcast
     * to clear cookies, clears the shared CookieManager, cancels all notifications, invalidates
     * the session, then publishes a logged-out status.
     */
    private void onLogoutSuccess(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.pelnetro.bigapp.webview.clearCookie");
        intent.setComponent(new ComponentName(context.getPackageName(), "com.pelnetro.common.html.CookieReceiver"));
        LocalBroadcastManagerUtils.sendBroadcast(context, intent);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The callback-based removal methods exist only from API 21 (Lollipop); the older
        // synchronous calls below run on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
        }
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        AppSessionUtils.getInstance().invalidate(context);
        notifyLoginStatus(false);
    }

    /**
     * When new-device binding is required and the result is unbound, the session is stored
     * unbound, the result is kept in loginResultTemp, NewDeviceSelectActivity starts, and the
     * handler is not called; otherwise the login is committed, the handler notified, and the
     * activity finishes with RESULT_OK.
     */
    public void loginOnSucess(Activity activity, JsonObject jsonResult, AppResultHandler resultHandler) {

        MobileLoginResultDTO loginResult = GsonUtil.jsonToBean(jsonResult, MobileLoginResultDTO.class);
        LoginConfig loginConfig = new LoginConfig();
        // 直接跳转到新设备填写界面并做处理
        if (loginConfig.isNeedNewDevice() && loginResult.getUserBandDevice() == 0){
            // The session starts with UserBandDevice still 0; only loginOnSucessCallback sets it
            // to 1.
            AppSessionUtils.getInstance().initSession(activity, loginResult);
            loginResultTemp = loginResult;
            activity.startActivity(new Intent(activity,NewDeviceSelectActivity.class));
        }else {
            loginOnSucessCallback(activity,loginResult);
            if (resultHandler != null){
                resultHandler.onSuccess(jsonResult);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Applies the same binding check as loginOnSucess but takes a plain Context, sets no result
     * code, and after finishing routes to the main tab page; the bound branch still casts the
     * context to Activity.
     */
    public void loginOnSucessWithRestartMain(Context context, JsonObject jsonResult, AppResultHandler resultHandler) {

        MobileLoginResultDTO loginResult = GsonUtil.jsonToBean(jsonResult, MobileLoginResultDTO.class);
        LoginConfig loginConfig = new LoginConfig();
        // 直接跳转到新设备填写界面并做处理
        if (loginConfig.isNeedNewDevice() && loginResult.getUserBandDevice() == 0){
            AppSessionUtils.getInstance().initSession(context, loginResult);
            loginResultTemp = loginResult;
            context.startActivity(new Intent(context,NewDeviceSelectActivity.class));
        }else {
            loginOnSucessCallback((Activity) context,loginResult);
            if (resultHandler != null){
                resultHandler.onSuccess(jsonResult);
            }
            ((Activity) context).finish();
            // The main page opens through the router after the login activity has been told to
            // finish; the router callback ignores its result.
            ACUri uri = new ACUri("ACComponentTabbarContainer://mehtod/startMain");
            ACRouter.getACRouter().getmClient().invoke(context, uri, new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {
                }
            });
        }
    }



    /**
     * Commits a login: marks the device bound (1), stores the session, and publishes a logged-in
     * status.
     */
    public void loginOnSucessCallback(Activity activity, MobileLoginResultDTO loginResult) {
        loginResult.setUserBandDevice(1);
        AppSessionUtils.getInstance().initSession(activity, loginResult);
        notifyLoginStatus(true);
    }

    /**
     * Publishes the status as the string "true" or "false" with code 0 on the ACComponentLogin
     * loginStatusChanged subject, for both login and logout.
     */
    private void notifyLoginStatus(boolean isLoginSuccess) {
        String isSuccessStr = "" + isLoginSuccess;
        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged")
                .notify(new RouterCallback.Result(0, isSuccessStr, isSuccessStr));
    }

    /**
     * Unbound login result set by both success methods before NewDeviceSelectActivity starts; it
     * lives on the singleton and stays set until replaced.
     */
    private MobileLoginResultDTO loginResultTemp;
    /**
     * Second held result, read and written here only through its accessors.
     */
    private MobileLoginResultDTO loginResultTempChangeAccount;

    public MobileLoginResultDTO getLoginResultTemp() {
        return loginResultTemp;
    }

    public void setLoginResultTemp(MobileLoginResultDTO loginResultTemp) {
        this.loginResultTemp = loginResultTemp;
    }

    public MobileLoginResultDTO getLoginResultTempChangeAccount() {
        return loginResultTempChangeAccount;
    }

    public void setLoginResultTempChangeAccount(MobileLoginResultDTO loginResultTempChangeAccount) {
        this.loginResultTempChangeAccount = loginResultTempChangeAccount;
    }
}
