/*
 * Declares the router service this component exposes: two calls, both bound to ImplementMethod by
 * the imp annotation and both under the "method" URI, with each parameter given its router name by
 * the param annotation.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
    /**
     * The "id" and "otherId" values arrive in ImplementMethod as its url and bizType arguments.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDetailPage(RouterCallback callBack, @RouterParam("context") Context context,
                         @RouterParam("id") String id, @RouterParam("type") int type,
                         @RouterParam("otherId") String otherId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void list(@RouterParam("context") Context context,
                         @RouterParam("listType") int listType);

}
