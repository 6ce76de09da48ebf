/*
 * Declares the router service for micro apps. Each method names ImplementMethod as its
 * implementing class and "method" as its URI. @RouterParam binds each named router parameter to an
 * argument, while the callback is left unannotated. Parameter names differ between methods:
 * getView reads the app id from "id", whereas unInstallCurrentMicroApp reads it from "appId".
 */
package com.dalnenix;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * Every signature here mirrors a public method of ImplementMethod with the same name and parameter
 * order, so a change to one must be made in the other.
 */
public interface IntentBridge extends RouterService {

    //点击微应用icon
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context, RouterCallback<Object> callback, @RouterParam("id") String appId, @RouterParam("appIcon") String appIcon, @RouterParam("downUrl") String downUrl, @RouterParam("version") String version, @RouterParam("appName") String appName, @RouterParam("appInfo") String appInfo, @RouterParam("versionId") String versionId);

    /**
     * 卸载当前微应用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void unInstallCurrentMicroApp(@RouterParam("context") Context context, RouterCallback<Object> callback, @RouterParam("appId") String appId, @RouterParam("versionId") String versionId);

    /**
     * 卸载微应用
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void unInstallMicroApp(@RouterParam("context") Context context, RouterCallback<Object> callback);

    //接收配置数据
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

}
