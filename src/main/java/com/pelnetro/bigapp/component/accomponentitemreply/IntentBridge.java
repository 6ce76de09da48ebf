/*
 * Declares the router contract for the reply component. Every method is mapped by
 * @RouterUri("method") and carried out by ImplementMethod, and the @RouterParam names tell the
 * router which caller key fills each argument. In places the keys differ from the Java names:
 * getView's searchKey arrives as "id", and the search calls take the keyword under "keywork",
 * serviceUrl under "baseUrl" and title under "positionId". startReply's typeId comes under "type".
 * Callers must send exactly these keys.
 */
package com.pelnetro.bigapp.component.accomponentitemreply;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    /**
     * Receives the component configuration string, which ImplementMethod stores through
     * ComponentConfigLoader.handleAppConfig.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * 跳转通用列表页
     *
     * @param searchKey
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("id") String searchKey);
    /**
     * 获取首页搜索结果view
     *
     * @param context
     * @param callback
     * @param keyword
     * @param serviceUrl
     * @param title
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultView(final RouterCallback callback,
                             @RouterParam("context") Context context,
                             @RouterParam("keywork") String keyword, @RouterParam("baseUrl") String serviceUrl, @RouterParam("positionId") String title);
    /**
     * 跳转详情页
     *
     * @param callback
     * @param context
     * @param id      待办id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startDetailPage(RouterCallback callback,
                         @RouterParam("context") Context context,
                         @RouterParam("id") String id,
                         @RouterParam("needSign") boolean needSign);
    /**
     * 获取首页面搜索结果fragment
     *
     * @param context
     * @param callback
     * @param keyword
     * @param serviceUrl
     * @param title
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultFragment(RouterCallback callback,
                                 @RouterParam("context") Context context,
                                 @RouterParam("keywork") String keyword, @RouterParam("baseUrl") String serviceUrl, @RouterParam("positionId") String title);

    /**
     * Opens the reply list. ImplementMethod casts the context to Activity, so callers must pass an
     * Activity context.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startReply(@RouterParam("context") Context context, @RouterParam("type") int typeId);
}
