/*
 * Implements the router calls declared in IntentBridge for this component, applying configuration
 * and launching the enterprise list screen.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.activity.EnterpriseCultivationLibListActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {

    /**
     * The configuration string goes straight to ComponentConfigLoader; neither context nor cb is
     * used.
     */
    public void onReceiveConfigData(Context context, RouterCallback cb, String config) {
        ComponentConfigLoader.handleAppConfig(config);
    }

    /**
     * cb is never called here; the only effect is starting the list activity from the given
     * context.
     */
    public void startAction(Context context, RouterCallback<Fragment> cb) {
        EnterpriseCultivationLibListActivity.startAction(context);
    }


    public void getView(Context context, RouterCallback<Fragment> cb, String appJsonString) {
    }
}
