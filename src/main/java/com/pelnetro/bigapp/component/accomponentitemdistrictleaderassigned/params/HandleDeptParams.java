package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of handing an assignment on to departments: the assignment id and the department
 * ids joined with commas.
 */
public class HandleDeptParams extends BaseParams {

    private String id;

    private String dutyDeptUnid;

    public void setId(String id) {
        this.id = id;
    }

    public void setDutyDeptUnid(String dutyDeptUnid) {
        this.dutyDeptUnid = dutyDeptUnid;
    }
}
