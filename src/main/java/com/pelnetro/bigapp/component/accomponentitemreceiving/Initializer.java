/*
 * Registers an IntentBridge service stub with the ACRouter when the application starts; the stub
 * reports, as its module id, the value the base class derives from the Initializer class.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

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
