/*
 * Typed module config of one common-services instance, which ImplementMethod parses from the
 * config JSON.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

import com.pelnetro.common.dto.CommonModuleDTO;

import java.io.Serializable;

/**
 * 常用服务模块实例配置: options 给出宫格的列数、行数和服务位置 id
 */
public class CommonServiceDTO extends CommonModuleDTO<CommonServiceDTO.Options> {

    public static class Options implements Serializable {
        private int column;
        private int row;
        /**
         * The position whose services the grid lists.
         */
        private String positionId;

        public int getColumn() {
            return column;
        }

        public int getRow() {
            return row;
        }

        public String getPositionId() {
            return positionId;
        }
    }
}
