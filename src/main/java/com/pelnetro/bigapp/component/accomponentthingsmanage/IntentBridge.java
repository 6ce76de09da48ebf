/*
 * Router contract for the things-manage component. Every method is exposed under the "method" URI
 * and routed to ImplementMethod, with each RouterParam name mapping an incoming router parameter
 * to an argument.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    /**
     * 列表
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void list(
            @RouterParam("context") Context context,
            @RouterParam("listType") int type
    );
    /**
     * Router keys are matched by exact spelling, so callers must send keywork, baseUrl and
     * positionId as written here.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getSearchResultFragment(
            RouterCallback callback,
            @RouterParam("context")
                    Context context,
            @RouterParam("keywork") String keywork,
            @RouterParam("baseUrl") String baseUrl,
            @RouterParam("positionId") String positionId);
    /**
     * Uses the same keys as getSearchResultFragment; the callback data is a JSON string of the
     * result list.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultView(
            RouterCallback callback,
            @RouterParam("context")
                    Context context,
            @RouterParam("keywork") String keywork,
            @RouterParam("baseUrl") String baseUrl,
            @RouterParam("positionId") String positionId
            );
    /**
     * The needSign key feeds the isNeedsign argument of the implementation.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startDetailPage(
            RouterCallback callback,
            @RouterParam("context")
                    Context context,
            @RouterParam("id") String id,
            @RouterParam("needSign") boolean needSign,
            @RouterParam("type") int type);
}
