/*
 * Router-side implementations for the change-account component: one hands the config string to
 * ComponentConfigLoader, and the other looks up the account-switch Fragment by instance id and
 * reports it through the callback.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.view.ItemChangeAccountFrament;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod {

    public void onReceiveConfigData(Context context,RouterCallback callback, String componentConfig){
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    //获取切换用户视图
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // Code 0 carries the Fragment and no message. Any exception during the lookup becomes code
        // 1 with its message and a null Fragment, so the callback runs once on either path.
        RouterCallback.Result<Fragment> result;
        try {
            ItemChangeAccountFrament fragment = ModuleManager.getModule(instanceId, ItemChangeAccountFrament.class);
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }
}
