/*
 * Binds the user-info module's instance configuration to its own Options type through the generic
 * CommonModuleDTO base.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.io.Serializable;

/**
 * 用户信息模块实例配置: options.bg 为头部背景图的 drawable 名
 */
public class UserInfoModuleDTO extends CommonModuleDTO<UserInfoModuleDTO.Options> {

    public static class Options implements Serializable {
        private String bg;

        public String getBg() {
            return bg;
        }
    }
}
