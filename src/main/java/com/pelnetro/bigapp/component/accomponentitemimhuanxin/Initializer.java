/*
 * Runs when the router creates this component: it initialises IMApplication with the Application,
 * then registers an IntentBridge ServiceStub whose module id comes from getId(Initializer.class).
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
    @Override
    public void onCreate(Application application) {
        IMApplication.onCreate(application);
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return Initializer.this.getId(Initializer.class);
            }
        });
    }
}
