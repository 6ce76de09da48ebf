/*
 * Serves the category component's router calls. onReceiveConfigData parses the config only to read
 * its instanceId and stores the raw text under that id in ModuleManager. getView answers with
 * ModuleManager's CategoryFragment for an instanceId, with code 0 and no message.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 服务分类组件实现
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        // The callback is never invoked here; the config only feeds ModuleManager.
        ModuleOptionsDTO moduleDTO = GsonUtil.jsonToBean(componentConfig, ModuleOptionsDTO.class);
        ModuleManager.setConfig(moduleDTO.getInstanceId(), componentConfig);
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
        callback.callback(new RouterCallback.Result<Fragment>(0, null,
                ModuleManager.getModule(instanceId, CategoryFragment.class)));
    }
}
