/*
 * One module instance of the app configuration: its instance id and options of type T, readable
 * only through getters.
 */
package com.pelnetro.common.dto;

/**
 * 模块实例配置: appConfig 中的一个模块实例 (instanceId + options)
 */
public class CommonModuleDTO<T> extends ModuleDTO {
    private String instanceId;
    private T options;

    public String getInstanceId() {
        return instanceId;
    }

    public T getOptions() {
        return options;
    }
}
