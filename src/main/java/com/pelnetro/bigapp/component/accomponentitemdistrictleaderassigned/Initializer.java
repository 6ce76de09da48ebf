/*
 * Registers this component's IntentBridge service with the AppCan router when the component is
 * created, under the id that the base class gives for this initializer class.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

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
