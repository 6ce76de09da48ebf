/*
 * MultiItemEntity lets a multi-type adapter choose the row layout from getItemType. The select
 * flag records whether this department is chosen, and type is a separate free string.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A department row of the next node's choice list: item type 3 of FlowSendNodeUserAdapter. */
public class NodeDeptDTO implements MultiItemEntity, Serializable {
    private String deptId;
    private String deptName;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    private String type;

    /**
     * The constant 3 is returned for every instance. It must differ from NodeUserDTO's 2 so the
     * adapter can tell the two row kinds apart.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
