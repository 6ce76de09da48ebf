/*
 * Carries out the common-services router calls. Each config JSON is stored per instance id, and
 * getView hands back that instance's grid fragment from ModuleManager.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.view.CommonServiceViewFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 常用服务组件实现
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        // The instance id is read from the config itself, and the raw JSON is stored under it
        // unchanged.
        CommonServiceDTO moduleDTO = GsonUtil.jsonToBean(componentConfig, CommonServiceDTO.class);
        ModuleManager.setConfig(moduleDTO.getInstanceId(), componentConfig);
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        // The fragment is delivered through the callback, not returned.
        callback.callback(new RouterCallback.Result<Fragment>(0, null,
                ModuleManager.getModule(instanceId, CommonServiceViewFragment.class)));
    }
}
