/*
 * Holds the implementations that the router calls for the methods declared in IntentBridge. Config
 * data is logged and passed to ComponentConfigLoader, and startAuth opens face auth for the given
 * status. updateData and getView have empty bodies.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.api.FaceAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {

    public void onReceiveConfigData(Context context, RouterCallback<View> callBack, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void updateData(String instanceId) {
    }

    /**
     * mContext is cast to Activity, so a non-activity context throws; callBack and authEntrance
     * are unused and the callback is never invoked.
     */
    public void startAuth(Context mContext, RouterCallback<Boolean> callBack, int status, int authEntrance) {
        FaceAuthApi.openFaceAuth((Activity) mContext, status);
    }

    public void getView(Context context, RouterCallback<Fragment> callBack, String instanceId) {

    }
}
