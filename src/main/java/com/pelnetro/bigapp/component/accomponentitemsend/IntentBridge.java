/*
 * Declares the router contract for this component. Every method is bound to ImplementMethod under
 * the "method" URI. The RouterParam names map incoming router keys to arguments, and callback
 * parameters carry no key. The search calls map the "positionId" key to linkType, and
 * startDetailPage maps "id" and "needSign".
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {


    //传入配置数据
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback callback,
                             @RouterParam("componentConfig") String configData);

    /**
     * listType is forwarded as the list screen's type; only values 2 to 5 get a title there.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void list(@RouterParam("context") Context context,
              @RouterParam("listType") int listType);

    /**
     * The fragment, if any, is delivered through the typed callback, keyed by "id".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> routerCallback,
                 @RouterParam("id") String id);


    /**
     * This call replies with a Fragment in the callback Result.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getSearchResultFragment(RouterCallback routerCallback,
                                 @RouterParam("context") Context context,
                                 @RouterParam("keywork") String keywork,
                                 @RouterParam("baseUrl") String baseUrl,
                                 @RouterParam("positionId") String linkType);
    /**
     * This call replies with a JSON string of search rows rather than a view object.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void getSearchResultView(RouterCallback routerCallback,
                             @RouterParam("context") Context context,
                             @RouterParam("keywork") String keywork,
                             @RouterParam("baseUrl") String baseUrl,
                             @RouterParam("positionId") String linkType);

    /**
     * "id" is the document id; the implementation decides on signing by asking the server.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri(value = "method")
    void startDetailPage(RouterCallback routerCallback,
                             @RouterParam("context") Context context,
                             @RouterParam("id") String id,
                             @RouterParam("needSign") boolean needSign);
}
