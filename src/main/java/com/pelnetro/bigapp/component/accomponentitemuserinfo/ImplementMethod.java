/*
 * Implements the user-info router interface. onReceiveConfigData parses the component config only
 * to learn its instanceId, then files the raw JSON under that id in ModuleManager. getView later
 * looks up a UserInfoViewFragment for an instanceId, so config for an id has to arrive before the
 * view for that id is asked for.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoModuleDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.view.UserInfoViewFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 用户信息组件实现
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        // Parsed only to read the instance id; the rest of the DTO isn't used here.
        UserInfoModuleDTO moduleDTO = GsonUtil.jsonToBean(componentConfig, UserInfoModuleDTO.class);
        // The unparsed JSON string is stored, not the DTO, keyed by instance id.
        ModuleManager.setConfig(moduleDTO.getInstanceId(), componentConfig);
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // The fragment comes from ModuleManager for this instanceId, and the result is delivered
        // immediately through the callback.
        callback.callback(new RouterCallback.Result<Fragment>(0, null,
                ModuleManager.getModule(instanceId, UserInfoViewFragment.class)));
    }
}
