/*
 * Parameter holder for a record id and a department's id and name, each passed in through its own
 * setter and kept in a private field of this BaseParams subclass.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class DocumentReplacementParams extends BaseParams {
    private String deptId;
    private String deptName;
    private String id;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
