package com.pelnetro.bigapp.component.accomponentcontainerservicecategorytab;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * Registers the service category page container's IntentBridge with the router when the application starts.
 */
public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application app) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
