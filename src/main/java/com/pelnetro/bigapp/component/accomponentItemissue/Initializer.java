/*
 * Component whose onCreate registers an IntentBridge service stub with the shared ACRouter, naming
 * the module by the id that getId returns for Initializer.
 */
package com.pelnetro.bigapp.component.accomponentItemissue;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * 问题件 组件
 */
public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application application) {
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });

    }

}
