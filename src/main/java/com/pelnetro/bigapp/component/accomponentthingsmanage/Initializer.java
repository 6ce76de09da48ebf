/*
 * Registers the IntentBridge service stub with the ACRouter when the component is created, naming
 * the module by this component's id.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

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
                // The module id comes from getId for this class, which ties the registered stub to
                // this component.
                return Initializer.this.getId(Initializer.class);
            }
        });
    }

}
