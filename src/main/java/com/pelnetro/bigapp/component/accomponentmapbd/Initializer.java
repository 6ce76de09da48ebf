/*
 * Bootstraps the component at application start: the Baidu map SDK is initialized and set to
 * GCJ-02 coordinates, then an IntentBridge service stub, identified by Initializer's id, is
 * registered with the router.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application context) {
        SDKInitializer.initialize(context);
        SDKInitializer.setCoordType(CoordType.GCJ02);
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }

}
