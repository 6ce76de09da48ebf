/*
 * Router contract for the change-account component. Each method names its route kind and
 * implementing class, and the @RouterParam names tie router arguments to parameters.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.activity.ChangeAccountActivity;

/**
 * The two "method" routes map to ImplementMethod, whose methods have the same names and
 * parameters; startAction is implemented by ChangeAccountActivity instead.
 */
public interface IntentBridge extends RouterService {

    //初始化组件
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context")Context context,RouterCallback callback, @RouterParam("componentConfig")String componentConfig);
    //获取切换账号视图控件
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);
    //启动切换账号页面
    @RouterUri("activity")
    @RouterImp(impClass = ChangeAccountActivity.class)
    void startAction(@RouterParam("context") Context context, RouterCallback<Fragment> callback);
}
