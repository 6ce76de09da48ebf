/*
 * Carries a flow id, a flow instance id, and the current node's id and name as strings, all read
 * through getters only and null until filled.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class FlowBaseInfo implements Serializable {
    private String curNodeId;
    private String curNodeName;
    private String flowId;
    private String instanceId;

    public String getCurNodeId() {
        return curNodeId;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getInstanceId() {
        return instanceId;
    }
}
