/*
 * Parameter holder for the flow id, flow instance id, record id and node id, each a String set
 * through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class GetFlowSendPageParams extends BaseParams {
    /**
     * Set separately from flowInstanceId, so a caller can fill one without the other.
     */
    private String flowId;
    private String flowInstanceId;
    private String id;
    private String nodeId;

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}
