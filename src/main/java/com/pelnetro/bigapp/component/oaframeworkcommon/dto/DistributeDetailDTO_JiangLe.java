/*
 * Describes one distribution step at a workflow node: the leaders it goes to, the feedback and
 * leader review times, an agent, the opinion and its id, the node, and whether a representative
 * exists. It only stores values. Each reference field starts null and hasRepresent starts false
 * until set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class DistributeDetailDTO_JiangLe {


    /**
     * A list because one step can go to several leaders. The getter and setter pass the same list
     * instance without copying it.
     */
    private List<NodeUserDTO> distributeLeader;

    /**
     * Stored as text like leaderReviewTime, and no time format is enforced here.
     */
    private String feedbackTime;
    /**
     * 代理人信息
     */
    private NodeUserDTO agentInfo;

    /**
     * 领导审批时间
     */
    private String leaderReviewTime;

    /**
     * 意见
     */
    private String opinion;

    /**
     * 意见通过mode对应的文档id
     */
    private String opinionId;

    /**
     * 节点id
     */
    private String nodeId;

    /**
     * 节点名称
     */
    private String nodeName;

    /**
     * 是否有代表人
     */
    private boolean hasRepresent;

    public List<NodeUserDTO> getDistributeLeader() {
        return distributeLeader;
    }

    public void setDistributeLeader(List<NodeUserDTO> distributeLeader) {
        this.distributeLeader = distributeLeader;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public NodeUserDTO getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(NodeUserDTO agentInfo) {
        this.agentInfo = agentInfo;
    }

    public String getLeaderReviewTime() {
        return leaderReviewTime;
    }

    public void setLeaderReviewTime(String leaderReviewTime) {
        this.leaderReviewTime = leaderReviewTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Named isHasRepresent, so bean-style tools see a boolean property called hasRepresent.
     * Renaming the accessor would change that property name.
     */
    public boolean isHasRepresent() {
        return hasRepresent;
    }

    public void setHasRepresent(boolean hasRepresent) {
        this.hasRepresent = hasRepresent;
    }
}
