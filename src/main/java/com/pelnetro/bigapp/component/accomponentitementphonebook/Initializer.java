/*
 * When the application is created, registers with the shared ACRouter a ServiceStub typed to
 * IntentBridge whose initModule returns the id given by getId(Initializer.class).
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * accomponentitementphonebook 模块服务的注册器
 */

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
