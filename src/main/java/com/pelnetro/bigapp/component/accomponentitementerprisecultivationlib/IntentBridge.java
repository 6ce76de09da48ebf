/*
 * Declares the router-facing entry points of this component. Each method names ImplementMethod as
 * its implementation under the method URI, and the RouterParam annotations give the keys under
 * which the router supplies each argument.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService{

    /**
     * The string passed under componentConfig is what ImplementMethod forwards to
     * ComponentConfigLoader.handleAppConfig.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback paramRouterCallback,@RouterParam("componentConfig") String componentConfig);

    /**
     * Opening the enterprise list goes through this entry, which ends in
     * EnterpriseCultivationLibListActivity.startAction.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void startAction(@RouterParam("context") Context context,
                     RouterCallback<Boolean> paramRouterCallback);

    /**
     * The argument is supplied under the key instanceId, while the matching
     * ImplementMethod.getView declares its third parameter as appJsonString.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> paramRouterCallback,@RouterParam("instanceId")String instanceId);
}
