/*
 * Parses a module instance's JSON config and, when it carries a non-empty instanceId, stores the
 * raw string under that id in ModuleManager; a config without an id is dropped.
 */
package com.pelnetro.common.data;

import com.google.gson.JsonObject;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;

/**
 * 组件收到的模块实例配置 (含 instanceId) 交给 ModuleManager 按实例保存
 */
public class ComponentConfigLoader {

    public static void handleAppConfig(String componentConfig) {
        JsonObject config = GsonUtil.getJsonObject(componentConfig);
        String instanceId = JsonObjectGetValueUtils.getString(config, "instanceId", "");
        if (!instanceId.isEmpty()) {
            ModuleManager.setConfig(instanceId, componentConfig);
        }
    }
}
