/*
 * Registers this component's router service when the application is created, so IntentBridge calls
 * can reach ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {


    @Override
    public void onCreate(Application app) {
        // The stub's initModule returns the id obtained from getId for Initializer.class, which
        // ties the registered IntentBridge service to this component.
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }

}
