/*
 * A person row in the directory's mixed list. Its fixed item type 0 separates it from department
 * rows, which return 1. It is Serializable so it can be passed on whole.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A person row of the directory (view type 0): id, name, phone, position, gender (1 = male).
 */
public class GovEnterpriseUserListDTO implements MultiItemEntity, Serializable {

    private String id;
    private String name;
    private String phone;
    private String position;
    /**
     * An int code where 1 means male.
     */
    private int gender;

    @Override
    public int getItemType() {
        // Must differ from GovEnterpriseDeptListDTO's 1, or the list could not tell people from
        // departments.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public int getGender() {
        return gender;
    }
}
