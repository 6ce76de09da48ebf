/*
 * Parameter holder for sending a flow to its next step: flow and instance ids, the current and
 * next node, the next user, opinion data, audit and opinion types, a title, type and date, an SMS
 * flag and a map of extra parameters. Every value is set through its own setter, and only the id
 * can be read back through this class. IssueTerminateParams embeds one of these objects, so one
 * filled instance can travel inside that request.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.Map;

public class FlowSendParams extends BaseParams {
    private String auditType;
    private String curNodeId;
    private String curNodeName;
    private String date;
    /**
     * Stored by reference through the setter, so the caller's later edits to the map show through
     * here; null until set.
     */
    private Map<String, String> daynamicParams;
    private String flowId;
    /**
     * Kept apart from flowId: one names the flow and the other its running instance, so both are
     * needed to address a step.
     */
    private String flowInstanceId;
    private String id;
    private String nextNodeId;
    private String nextNodeName;
    private String nextUserId;
    private String nextUserName;
    private String opinion;
    private String opinionId;
    private String opinionType;
    /**
     * An int rather than a boolean, so it reads 0 until setSendSms is called; which other values
     * carry meaning is not decided in this class.
     */
    private int sendSms;
    private String title;
    private String type;

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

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

    public void setFlowInstanceId(String flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    /**
     * The only getter in the class; the other fields have setters alone.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public void setNextNodeName(String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public void setNextUserName(String nextUserName) {
        this.nextUserName = nextUserName;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public void setOpinionType(String opinionType) {
        this.opinionType = opinionType;
    }

    public void setSendSms(int sendSms) {
        this.sendSms = sendSms;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
