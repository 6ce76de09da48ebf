/*
 * Registers a service stub for the bridge interface with the router when the component is created;
 * the stub names its module by the id the base class gives for this initializer class.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
