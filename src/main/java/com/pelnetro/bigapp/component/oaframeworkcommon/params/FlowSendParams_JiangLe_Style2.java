/*
 * Request bean on top of BaseParams that carries the data for sending a flow item on: item and
 * flow ids, current and next node ids and names, the next user, audit type, opinion,
 * representation details, circulation leader, participant type and a date. It has only the
 * implicit no-argument constructor, so every String field starts null and hasRepresent starts
 * false until the caller sets them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FlowSendParams_JiangLe_Style2 extends BaseParams {
    /**
     * id
     */
    private String id;

    private String flowId;

    private String nextNodeId;

    private String nextNodeName;

    private String nextUserName;

    private String nextUserId;

    private String curNodeId;

    private String auditType;

    private String opinion;

    private String opinionId;

    private String curNodeName;

    /**
     * nodeId is a field separate from curNodeId and nextNodeId; each has its own accessors, and
     * none is derived from another.
     */
    private String nodeId;


    /**
     * As a primitive boolean it defaults to false, and its getter is named isHasRepresent, so
     * JavaBeans tools see the property as hasRepresent.
     */
    private boolean hasRepresent;

    private String circulationLeaderId;
    private String circulationLeaderName;

    /**
     * The representative id and name are set independently of hasRepresent; nothing here clears
     * them when the flag is false.
     */
    private String representUserId;
    private String representUserName;
    private String participantType;

    public String getParticipantType() {
        return participantType;
    }

    public void setParticipantType(String participantType) {
        this.participantType = participantType;
    }

    public String getRepresentUserId() {
        return representUserId;
    }

    public void setRepresentUserId(String representUserId) {
        this.representUserId = representUserId;
    }

    public String getRepresentUserName() {
        return representUserName;
    }

    public void setRepresentUserName(String representUserName) {
        this.representUserName = representUserName;
    }
    /**
     * Declared between methods, which Java allows; it has no initializer, so its position does not
     * affect construction. It holds an unparsed string.
     */
    private String date;
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHasRepresent() {
        return hasRepresent;
    }

    public void setHasRepresent(boolean hasRepresent) {
        this.hasRepresent = hasRepresent;
    }

    public String getCirculationLeaderId() {
        return circulationLeaderId;
    }

    public void setCirculationLeaderId(String circulationLeaderId) {
        this.circulationLeaderId = circulationLeaderId;
    }

    public String getCirculationLeaderName() {
        return circulationLeaderName;
    }

    public void setCirculationLeaderName(String circulationLeaderName) {
        this.circulationLeaderName = circulationLeaderName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getNextNodeId() {
        return nextNodeId;
    }

    /**
     * nextNodeId/nextNodeName and nextUserId/nextUserName are stored as separate strings, and
     * nothing keeps the ids and names in step.
     */
    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public String getNextNodeName() {
        return nextNodeName;
    }

    public void setNextNodeName(String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public String getNextUserName() {
        return nextUserName;
    }

    public void setNextUserName(String nextUserName) {
        this.nextUserName = nextUserName;
    }

    public String getNextUserId() {
        return nextUserId;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public String getCurNodeId() {
        return curNodeId;
    }

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getOpinion() {
        return opinion;
    }

    /**
     * opinion and opinionId are independent fields; setting one leaves the other untouched.
     */
    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

}
