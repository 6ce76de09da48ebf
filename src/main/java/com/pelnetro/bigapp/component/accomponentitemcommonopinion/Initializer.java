/*
 * Runs when the app creates this component and registers a router stub for IntentBridge, with its
 * module id taken from getId(Initializer.class), so router calls on that interface reach
 * ImplementMethod.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

/**
 * 描述:初始化管理器
 */
public class Initializer extends ACComponentBase {

  @Override
  public void onCreate(Application application) {
    //注册接口实现
    ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
      @Override
      public String initModule() {
        return getId(Initializer.class);
      }
    });
  }
}
