/*
 * When the application is created, registers a ServiceStub for IntentBridge with the router, using
 * the id getId gives for Initializer.class. This lets router calls on IntentBridge reach
 * ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer  extends ACComponentBase {

    @Override
    public void onCreate(Application context) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {

            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }
}
