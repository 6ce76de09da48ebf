/*
 * Declares the router entry points of the schedule component. @RouterImp names the class that
 * serves each call, @RouterUri gives the route kind, and @RouterParam names the keys under which
 * callers pass each argument. Every method except startActivity is routed to ImplementMethod as a
 * "method" route.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainActivity;

/**
 * description：意图
 */
public interface IntentBridge extends RouterService {
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * This entry is routed as an "activity" to ScheduleMainActivity rather than to
     * ImplementMethod.
     */
    @RouterImp(impClass = ScheduleMainActivity.class)
    @RouterUri("activity")
    void startActivity(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getInstanceView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("instanceId") String instanceId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveTips(@RouterParam("context") Context context,
                       RouterCallback<Boolean> callback,
                       @RouterParam("data") String data);

    /**
     * The "startTime" parameter is received by ImplementMethod as its dayTime argument. There it
     * is parsed as a long, or treated as 0 when empty.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPageFromNotify(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("id") String sourceResourceId,
                             @RouterParam("startTime") String startTime);

    /**
     * The implementation casts the context to Activity, so callers must pass an Activity here.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startDetailPage(@RouterParam("context") Context context,
                         @RouterParam("id") String sourceResourceId);


    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void updateData(@RouterParam("instanceId") String instanceId);
}
