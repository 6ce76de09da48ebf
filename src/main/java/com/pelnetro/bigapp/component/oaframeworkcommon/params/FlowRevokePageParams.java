/*
 * Parameter holder for a flow step: the flow, instance and record ids, the current node's id and
 * name, a title, type, date and opinion, plus a String map of extra parameters. Each value goes in
 * through its own setter, and the class holds no logic that ties the fields together.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.Map;

public class FlowRevokePageParams extends BaseParams {
    private String curNodeId;
    private String curNodeName;
    /**
     * A plain String, so its format is whatever the caller chooses.
     */
    private String date;
    /**
     * The setter stores the caller's map reference, so later changes the caller makes to that map
     * show through here; the field stays null until set.
     */
    private Map<String, String> daynamicParams;
    private String flowId;
    private String id;
    private String instanceId;
    private String opinion;
    private String title;
    private String type;

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
