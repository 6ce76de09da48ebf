package com.pelnetro.bigapp.component.accomponentlogin;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * Parameters without RouterParam, such as the RouterCallback, are not named arguments. The
 * requestCode of startGetbackPwdPage is the only parameter here that also declares its type, as
 * int.class; accountLoginType, though an int, does not.
 */
public interface IntentBridge extends RouterService {

    /**
     * 描述（登录）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void login(@RouterParam("context") Context context, RouterCallback<Boolean> callback);



    /**
     * 描述（打开登录页）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startLoginPage(@RouterParam("context") Context context,RouterCallback<Boolean> callback);



    /**
     * 描述（自动登录）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void autoLogin(@RouterParam("context") Context context, RouterCallback<Boolean> callback);



    /**
     * 跳转登录
     *
     * */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startAccountLoginPage(@RouterParam("context") Context context, @RouterParam("accountLoginType") int accountLoginType, RouterCallback<Boolean> callback);



    /**
     * 跳转忘记密码
     * */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGetbackPwdPage(@RouterParam("context")  Context context, RouterCallback<Boolean> callback,
                             @RouterParam(value = "requestCode",type = int.class)int requestCode);


    /**
     * 暴露，登录成功调用而已
     * @param context
     * @param result
     * @param callback
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void loginSuccessWithRestartMain(@RouterParam("context") Context context, @RouterParam("result") String result, @RouterParam("varifyType") String varifyType, RouterCallback<Boolean> callback);


    /**
     * 描述（退出登录）
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void loginOut( @RouterParam("context") Context context,RouterCallback<Boolean> callback);

    /**
     * 配置回调
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback,@RouterParam("componentConfig") String componentConfig);
}
