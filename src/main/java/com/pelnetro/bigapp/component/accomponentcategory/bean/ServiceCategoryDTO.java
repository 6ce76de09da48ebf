/*
 * Serializable so lists of it can travel as the "categoryDTOList" intent extra and the "right"
 * fragment argument. id and name have no setters, and serviceList may be null; readers check for
 * that.
 */
package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务分类: id、名称及其服务; hasNew 表示其中有带角标的服务
 */
public class ServiceCategoryDTO implements Serializable {
    private String id;
    private String name;
    private boolean hasNew;
    private ArrayList<ServiceListDTO> serviceList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public ArrayList<ServiceListDTO> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<ServiceListDTO> serviceList) {
        this.serviceList = serviceList;
    }
}
