/*
 * Entry methods of the login component, reached through the router. They check or restore the
 * session held by AppSessionUtils, open the login and password-recovery screens, handle logout,
 * and finish a login or an account switch. Callers pass a RouterCallback that receives a Result
 * whose third argument is the boolean outcome. login and startLoginPage register that callback
 * with LoginActivity under its class name, while loginOut and autoLogin answer it from the
 * AppLoginAPI response handler. After a confirmed login, loginOnSucessCallback stores the session,
 * broadcasts the status change and starts the statistics, IM and customer-service components
 * through router URIs.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.RouterCallback.Result;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.GetPasswordEmailActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.NewDeviceSelectActivity;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.Map;

/**
 * 描述（登录组件）
 *
 */
public class ImplementMethod {
    /**
     * 已登录直接回调，否则打开登录页
     */
    public void login(Context context, RouterCallback<Boolean> callback){
        // An existing session short-circuits the flow: the callback gets true at once and no
        // screen opens.
        if(AppSessionUtils.getInstance().isLogin(context)){
            Result<Boolean> result = new Result(0,null,true);
            callback.callback(result);
            return;
        }
        startLoginPage(context,callback);
    }
    /** 退出登录
     */
    public void loginOut(Context context,RouterCallback<Boolean> callback){
        // The phone is captured before the request and copied into the effectively final
        // finalPhone so the anonymous handler can use it; it stays null when no login info exists,
        // and then no user name is saved.
        String phone = null;
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null){
            phone = AppSessionUtils.getInstance().getLoginInfo(context).getPhone();
        }
        String finalPhone = phone;
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).
                logoOut(context, new AppResultHandler() {
                    @Override
                    public boolean onSuccess(Object result) {
                        //退出三方登录
                        String port = "ACComponentShare://method/thirdLoginOut?type=" + SharedPreferencesUtil.get(context,"third_login_type","");
                        // Any exception from the share component's logout is swallowed, so the
                        // user name is still saved and the callback still reports true.
                        try {
                            ACRouter.getACRouter().getmClient().invoke(context, new ACUri(port), new RouterCallback<Map<String, String>>() {
                                @Override
                                public void callback(Result<Map<String, String>> result) {
                                }
                            });
                        }catch (Exception e){

                        }
                        //保存用户名
                        if (!TextUtils.isEmpty(finalPhone)) {
                            LoginActivity.saveUserName(context, finalPhone);
                        }
                        // True is reported only after the third-party logout call and the
                        // user-name save above have run.
                        Result<Boolean> result1 = new Result<>(0,null,true);
                        callback.callback(result1);
                        return super.onSuccess(result);
                    }

                    @Override
                    public boolean onFail() {
                        // Both failure overloads report false, so the caller sees the same outcome
                        // whichever failure variant the handler uses.
                        Result<Boolean> result = new Result<>(0,null,false);
                        callback.callback(result);
                        return super.onFail();
                    }

                    @Override
                    public boolean onFail(Object result) {
                        Result<Boolean> result1 = new Result<>(0,null,false);
                        callback.callback(result1);
                        return super.onFail(result);
                    }
                });
    }

    /**
     * 自动登录: 服务端校验已保存的登录; 已失效或设备未绑定时清除登录. 回调是否仍在登录
     */
    public void autoLogin(final Context context, final RouterCallback<Boolean> callback) {
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).autoLogin(context, new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                // The reported value is re-read from AppSessionUtils after the request returns
                // rather than taken from the response, so the callback reflects whatever session
                // state remains.
                callback.callback(new Result<>(0, null, AppSessionUtils.getInstance().isLogin(context)));
                return true;
            }

            @Override
            public boolean onFail(Object result) {
                // Failures take the same path as success, so every outcome still produces one
                // callback carrying the current isLogin state.
                return onSuccess(result);
            }

            @Override
            public boolean onFail() {
                return onSuccess(null);
            }
        });
    }


    /**
     * 打开登录页
     */
    public void startLoginPage(Context context, RouterCallback<Boolean> callback){
        Intent intent =new Intent(context,LoginActivity.class);
        // The callback is registered under LoginActivity's class name before the activity is
        // launched, so it is already in place when LoginActivity starts.
        LoginActivity.addRouterCallback(LoginActivity.class.getName(), callback);
        // From an Activity the page opens for result with request code 100; any other context
        // starts it in a new task, which Android requires when an activity is started outside an
        // Activity.
        if(context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent,100);
        }else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转登录
     * @param context
     * @param accountLoginType
     */
    public void startAccountLoginPage(Context context, int accountLoginType, RouterCallback<Boolean> callback) {
        // Unlike startLoginPage, this always launches in a new task and passes accountLoginType as
        // an int extra, so no activity result comes back to the caller.
        Intent intent =new Intent(context,LoginActivity.class);
        intent.putExtra("accountLoginType", accountLoginType);
        LoginActivity.addRouterCallback(LoginActivity.class.getName(), callback);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 按配置的找回方式打开找回密码页
     */
    public void startGetbackPwdPage(Context context, RouterCallback<Boolean> callback, int requestCode){

        LoginConfig loginConfig = new LoginConfig();
        // The recovery type comes from LoginConfig: verificationCode opens the code-based page,
        // email opens the email page, and any other value only shows a toast; both pages need an
        // Activity context for the cast and receive requestCode for their result.
        if ("verificationCode".equals(loginConfig.getForgetPwdType())){
            GetPasswordActivity.startAction(((Activity) context),"", requestCode);
        }else if ("email".equals(loginConfig.getForgetPwdType())){
            GetPasswordEmailActivity.startAction(((Activity)context),"", requestCode);
        }else {
            ToastUtils.show(context,"暂不支持, 请联系客服");
        }
    }


    //登录成功后重新打开主页
    public void loginSuccessWithRestartMain(Context context, String result, String varifyType, RouterCallback<Boolean> callback){
        // The JSON string is parsed into MobileLoginResultDTO before any branch, since both the
        // device check and the session setup read from it.
        final MobileLoginResultDTO loginResultDTO = GsonUtil.jsonToBean(result.toString(), MobileLoginResultDTO.class);

        LoginConfig loginConfig = new LoginConfig();
        // The device-selection path runs only when LoginConfig requires device binding and
        // getUserBandDevice() is 0; a DTO carrying 1, for example, goes straight to the success
        // branch.
        if(loginConfig.isNeedNewDevice() && loginResultDTO.getUserBandDevice() == 0){
        //会弹出是否使用当前设备登录的提示框时的处理逻辑
                //保存上一次的登录信息
                MobileLoginResultDTO prevLoginInfo = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(context);
                // The previous session is kept via setLoginResultTempChangeAccount before
                // initSession replaces it with the new account, so both are held while
                // NewDeviceSelectActivity runs.
                AppLoginAPI.getInstance().setLoginResultTempChangeAccount(prevLoginInfo);
                AppSessionUtils.getInstance().initSession(context, loginResultDTO);
                AppLoginAPI.getInstance().setLoginResultTemp(loginResultDTO);
            Intent intent = new Intent(context, NewDeviceSelectActivity.class);
            intent.putExtra("isChangeAccount", true);
            intent.putExtra("varifyType", varifyType);
            context.startActivity(intent);
        }else {
            // varifyType "0" shows the added-account toast; any other value, null included, shows
            // the switched-account toast.
            if ("0".equals(varifyType)) {
                ToastUtils.show(context, "添加账号成功");
            } else {
                ToastUtils.show(context, "切换账号成功");

            }
            //保存用户名
            SharedPreferencesUtil.save(context, "KEY_SP_USER_NAME", loginResultDTO.getNickname());
            // The context must be an Activity here, because both loginOnSucessCallback and the
            // finish call cast it.
            loginOnSucessCallback((Activity) context, loginResultDTO);
            ((Activity) context).finish();
            // After the login screen closes, the tabbar container component is asked to start the
            // main page; its result is ignored.
            ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentTabbarContainer://mehtod/startMain"), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });


        }
    }

    /**
     * Stores the session for a confirmed login and fans out the side effects, then closes the
     * calling Activity with RESULT_OK so that a caller which started it for result sees success.
     */
    private void loginOnSucessCallback(Context context, MobileLoginResultDTO loginResultObj) {
        //设置用户已经绑定了设备
        loginResultObj.setUserBandDevice(1);

        // The DTO is marked device-bound (1) before initSession, so the stored session carries the
        // bound state.
        AppSessionUtils.getInstance().initSession(context, loginResultObj);

        //通知登录状态改变
        notifyLoginStatus(true);

        //登录成功上传事件
        ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr="),new RouterCallback<Boolean>(){

            @Override
            public void callback(Result<Boolean> result) {

            }
        });

        AppSessionUtils.getInstance().initSession(context, loginResultObj);

        //登录IM
        ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemIM://method/loginIM"),new RouterCallback<Boolean>(){

            @Override
            public void callback(Result<Boolean> result) {

            }
        });

        //登录客服
        ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginCS"),new RouterCallback<String>(){

            @Override
            public void callback(Result<String> result) {

            }
        });
        //刷新日程列表数据
        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new Result<String>(0,"",""));


        Activity activity = (Activity) context;

        // RESULT_OK is set before finish so the result reaches an activity that started this one
        // for result. The soft keyboard is hidden first so it does not linger over the next
        // screen.
        activity.setResult(Activity.RESULT_OK);
        SystemUtils.hideSoftInput(activity, 0);
        activity.finish();

    }
    /**
     * 通知登录状态
     */
    private void notifyLoginStatus(boolean status) {
        // The status goes out as the string "true" or "false" in both string fields of the Result.
        SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged").notify(new Result<>(0,""+status,""+status));
    }

    /**
     * 组件配置回调
     * @param callback
     */
    public void onReceiveConfigData(RouterCallback callback,String componentConfig){
    }
}
