/*
 * Declares the router-facing service of this component. Every method is annotated with the URI key
 * "method" and ImplementMethod as its implementation class. Arguments are bound under the names
 * given in RouterParam, such as "context", "listType" and "instanceId", while RouterCallback
 * parameters carry no name.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * Initializer registers a ServiceStub typed with this interface, and that registration is what
 * puts these methods on the router.
 */
public interface IntentBridge extends RouterService {

    /**
     * 接收组件配置信息
     *
     * @param config 组件配置
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context mContext, RouterCallback callback, @RouterParam("componentConfig") String config);

    /**
     * 区领导派单-区领导交办率/未交办
     *
     * @param type 列表类型 1：区领导进行中；2：区领导已完成；3：进行中；4：已完成；5：区领导未交办；6：未交办
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startListAction(@RouterParam("context") Context mContext, @RouterParam("listType") int type);

    /**
     * 区领导派单-交办
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startHandOverAction(@RouterParam("context") Context mContext);

    /**
     * 区领导派单-新增派单页
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startCreateAction(@RouterParam("context") Context mContext, @RouterParam("listType") int type);

    /**
     * The value bound as "instanceId" is the third argument, which ImplementMethod.getView names
     * jsonData.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context mContext, RouterCallback<Fragment> callback, @RouterParam("instanceId") String instanceId);
}
