package com.pelnetro.bigapp.component.accomponentitemcommonopinion;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * 描述:路由跳转实体
 */
public interface IntentBridge extends RouterService {


  /**
   * 接口实现
   * 通过id来获取fragment
   *
   * @param context
   * @param id
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void getView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("id") String id);

  /**
   * 跳转到此页面的时候初始化数据
   * 在加载fragment之前需要提前初始化一部分数据
   *
   * @param context
   * @param callback
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void initData(@RouterParam("context") Context context, RouterCallback<Fragment> callback);

  /**
   * 重绑定instanceID 之后 获取数据
   *
   * @param context
   * @param callback
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void getInstanceView(@RouterParam("context") Context context, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);

  /**
   * 更新数据
   *
   * @param instanceId
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void updateData(@RouterParam("instanceId") String instanceId);

  /**
   * 获取组件配置信息
   *
   * @param routerCallback
   * @param componentConfig
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void onReceiveConfigData(RouterCallback routerCallback, @RouterParam("componentConfig") String componentConfig);


  /**
   * 启动我的意见列表
   *
   * @param routerCallback
   * @param context
   */
  @RouterUri("method")
  @RouterImp(impClass = ImplementMethod.class)
  void startAction(RouterCallback routerCallback, @RouterParam("context") Context context);
}
