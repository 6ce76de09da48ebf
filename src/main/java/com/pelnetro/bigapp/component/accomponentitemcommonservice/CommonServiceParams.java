/*
 * Request fields for loading common services: the page size and the position the services belong
 * to.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

/**
 * 常用服务列表请求参数
 */
public class CommonServiceParams {
    private int pageSize;
    private String positionId;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
