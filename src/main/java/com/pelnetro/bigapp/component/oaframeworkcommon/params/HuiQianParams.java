/*
 * Parameter holder for the department, record, instance, node and user ids, each a String set
 * through its own setter and not validated here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class HuiQianParams extends BaseParams {
    private String deptId;
    private String id;
    private String instanceId;
    private String nodeId;
    private String userId;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
