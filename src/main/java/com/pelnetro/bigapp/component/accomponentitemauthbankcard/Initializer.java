/*
 * Registers this component with ACRouter when the application is created, exposing IntentBridge as
 * a service stub whose module id comes from ACComponentBase.getId for this class.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
