/*
 * Declares the router service contract of the receiving component. Each method is bound to the
 * path "method" and to ImplementMethod as its implementation. Each @RouterParam name is the key
 * under which the router supplies that argument, while the unnamed RouterCallback arguments carry
 * results back to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * 签收业务
 */
public interface IntentBridge extends RouterService {

    /**
     * Delivers the component configuration string under the key componentConfig.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback, @RouterParam("componentConfig") String s);

    /**
     * 签收列表
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void list(@RouterParam("context") Context context, @RouterParam("listType") int listType);

    /**
     * 打开详情
     *
     * @param context
     * @param id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startDetailPage(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("id") String id, @RouterParam("needSign") boolean needSign);

    /**
     * Takes a RouterCallback typed to Fragment, unlike the other methods, whose callbacks are raw.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String id);

    /**
     * 全局搜索
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultFragment(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("keywork") String keywork, @RouterParam("baseUrl") String baseUrl, @RouterParam("positionId") String positionId);

    /**
     * 全局搜索
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultView(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("keywork") String keywork, @RouterParam("baseUrl") String baseUrl, @RouterParam("positionId") String positionId);

}
