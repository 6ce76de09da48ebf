/*
 * Declares the router service of the bank-card auth component. Each method points by @RouterImp to
 * ImplementMethod, whose methods carry the same names and parameter order, all under the URI
 * "method". @RouterParam gives the keys under which callers pass each argument.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    @RouterImp(
            impClass = ImplementMethod.class
    )
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    @RouterImp(
            impClass = ImplementMethod.class
    )
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<View> callback, @RouterParam("instanceId") String instanceId);

    @RouterImp(
            impClass = ImplementMethod.class
    )
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);

    @RouterImp(
            impClass = ImplementMethod.class
    )
    @RouterUri("method")
    void startAuth(@RouterParam("activity") Activity activity, RouterCallback<Boolean> callback, @RouterParam("authStatus") int authStatus, @RouterParam(value = "requestCode", type = int.class) int requestCode);
}
