/*
 * On application start, registers the IntentBridge service stub with the router, identified by the
 * id getId returns for Initializer.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(final Application context) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {

            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });

    }
}
