/*
 * Registers this component's IntentBridge service with the shared ACRouter when the component is
 * created.
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application parent) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                // The module id comes from the base class lookup for Initializer.
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
