package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {

    /**
     * 回到主页: brings the main tab page to the front over what is open and asks the home pages
     * to refresh.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startMain(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}
