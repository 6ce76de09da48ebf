/*
 * Answers the weather component's router getView call with the weather page fragment for the given
 * instance.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;

/**
 * 天气组件实现
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // ModuleManager supplies the WeatherFragment for instanceId; it is wrapped in a result
        // with code 0 and a null message.
        callback.callback(new RouterCallback.Result<Fragment>(0, null,
                ModuleManager.getModule(instanceId, WeatherFragment.class)));
    }
}
