/*
 * Receives the calls that the router forwards from IntentBridge. Only two of them do work:
 * onReceiveConfigData logs the config string and hands it to ComponentConfigLoader, and
 * startAction opens the opinion list. The view, data and update calls have empty bodies.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.activity.MyOpinionListActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

/**
 * 描述:接口实现类
 */
public class ImplementMethod {

  public void updateData(String instanceId) {

  }

  public void getView(Context context, RouterCallback<Fragment> callback, String id) {

  }

  public void initData(Context context, RouterCallback<Fragment> callback) {

  }

  public void getInstanceView(Context context, RouterCallback<Fragment> callback, String instanceId) {

  }

  /**
   * 获取组件配置信息
   */
  public void onReceiveConfigData(RouterCallback routerCallback, String componentConfig) {
    Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
    //解析组件配置信息
    ComponentConfigLoader.handleAppConfig(componentConfig);
  }


  public void startAction(RouterCallback routerCallback, Context context) {
    // The context must be an Activity, or the cast throws ClassCastException.
    MyOpinionListActivity.startAction((Activity) context);
  }

}
