package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A department row of the directory (view type 1): id, name, people count, and whether it has no
 * sub-departments.
 */
public class GovEnterpriseDeptListDTO implements MultiItemEntity, Serializable {

    private String id;
    private String name;
    private int peopleCount;
    private boolean isLeaf;

    @Override
    public int getItemType() {
        return 1;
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

    public int getPeopleCount() {
        return peopleCount;
    }

    public boolean getIsLeaf() {
        return isLeaf;
    }
}
