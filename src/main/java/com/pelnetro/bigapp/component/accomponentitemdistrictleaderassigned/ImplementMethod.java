/*
 * Receives the routed calls for this component: the config string goes to the shared config
 * loader, and the two start methods open the list screen or the create screen with the integer
 * type passed through unchanged.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity.HandOverListActivity;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity.NewAddDistrictLeaderAssignedActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {

    public void onReceiveConfigData(Context context, RouterCallback callback,
                                    String componentConfig) {
        // 交给组件配置加载器处理组件配置信息
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    /**
     * 区领导派单-区领导交办率/未交办
     */
    public void startListAction(Context mContext, int type) {
        // HandOverListActivity reads this type back to choose its title, so values outside 1 to 6
        // open the list with an empty title.
        HandOverListActivity.startAction(mContext, type);
    }

    /**
     * 区领导派单-新增派单页
     */
    public void startCreateAction(Context mContext, int type) {
        // The type goes to NewAddDistrictLeaderAssignedActivity unchanged, with no range check
        // here.
        NewAddDistrictLeaderAssignedActivity.startAction(mContext, type);
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String jsonData) {


    }

}
