/*
 * Registers this component with the ACRouter when the application creates it, exposing
 * IntentBridge under the module id derived from Initializer.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * 组件初始化
 */
public class Initializer extends ACComponentBase {

    @Override
    public void onCreate(Application application) {
        //注册组件交互接口
        ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });

    }

}
