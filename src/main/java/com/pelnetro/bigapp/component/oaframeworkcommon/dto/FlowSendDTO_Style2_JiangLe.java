/*
 * Carries what a send step at a workflow node needs: the distributing leaders, the feedback and
 * review times, an agent, the opinion and its id, the current node, and the candidate next nodes.
 * Its fields match DistributeDetailDTO_JiangLe, except that it holds next-node entries in place of
 * the representative flag. It only stores values and validates or copies nothing.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class FlowSendDTO_Style2_JiangLe {

    /**
     * The leaders the item is handed to. A null list and an empty list are not told apart here.
     */
    private List<NodeUserDTO> distributeLeader;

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
     * 下一个节点信息
     */
    private List<NextNodeDTO> nextNodedto;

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
     * Returns the stored list itself. Because NextNodeDTO compares by nextNodeId alone, contains
     * or indexOf on this list will match an entry with the same node id even when its user or
     * department lists differ.
     */
    public List<NextNodeDTO> getNextNodedto() {
        return nextNodedto;
    }

    public void setNextNodedto(List<NextNodeDTO> nextNodedto) {
        this.nextNodedto = nextNodedto;
    }
}
