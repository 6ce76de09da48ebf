/*
 * At startup, onCreate registers an anonymous service stub typed to IntentBridge with the instance
 * from ACRouter.getACRouter(); the stub's initModule returns getId(Initializer.class) as its
 * module id.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application applicationContext) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }

}
