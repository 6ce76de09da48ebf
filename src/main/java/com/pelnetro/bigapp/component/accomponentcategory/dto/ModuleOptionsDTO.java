/*
 * Binds CommonModuleDTO to Options, whose only field is navigationBar. Options and NavigationBar
 * are both Serializable, and NavigationBar exposes moduleId and instanceId as public fields.
 */
package com.pelnetro.bigapp.component.accomponentcategory.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.io.Serializable;

/**
 * 服务分类模块实例配置: options.navigationBar 为标题栏模块 (moduleId, instanceId), 可无
 */
public class ModuleOptionsDTO extends CommonModuleDTO<ModuleOptionsDTO.Options> {

    public static class Options implements Serializable {
        private NavigationBar navigationBar;

        public NavigationBar getNavigationBar() {
            return navigationBar;
        }
    }

    public static class NavigationBar implements Serializable {
        public String moduleId;
        public String instanceId;
    }
}
