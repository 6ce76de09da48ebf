/*
 * Declares the category component's router contract: both methods share the uri "method" and the
 * implementation ImplementMethod, and @RouterParam names the keys callers pass, componentConfig,
 * context and instanceId.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * 服务分类组件: 模块配置与服务分类页面
 */
public interface IntentBridge extends RouterService {

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * The Fragment comes back through callback rather than as a return value.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);
}
