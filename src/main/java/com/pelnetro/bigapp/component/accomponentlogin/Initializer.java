/*
 * Registers the login component's router service when the application starts; the stub's
 * initModule returns the id the base class assigns to this Initializer class.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * Registers the login component's IntentBridge with the router (id ACComponentLogin).
 */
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
