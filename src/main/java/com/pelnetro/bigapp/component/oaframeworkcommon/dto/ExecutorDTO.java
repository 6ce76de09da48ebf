/*
 * Identifies a document's current place in a workflow: document id, flow id, flow instance id,
 * current node id and name, plus a title, a type and a string map of extra parameters. Every field
 * has a setter. The flow send screen receives it as a Serializable intent extra. It copies the
 * flow id, current node id and flow instance id into its page request, and the flow id and current
 * node id and name into the send.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.Map;

public class ExecutorDTO implements Serializable {
    private String curNodeId;
    private String curNodeName;
    private Map<String, String> daynamicParams;
    private String flowId;
    private String flowInstanceId;
    private String id;
    private String title;
    private String type;

    public String getCurNodeId() {
        return curNodeId;
    }

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
