/*
 * Registers a ServiceStub for IntentBridge with the ACRouter singleton when the application is
 * created, and names the module by this initializer's id from getId.
 */
package com.pelnetro.bigapp.component.accomponentitemreply;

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
