/*
 * Holds what is needed to record an opinion through a representative: who did it and when, the
 * current node, the candidate next nodes, and a default department and user. It only stores
 * values. Every field starts null until set, and the getters hand back the stored objects.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class RepresentOpinionDTO {

    /**
     * 下一个节点信息
     */
    private List<NextNodeDTO> nextNodedto;

    /**
     * Kept as text, and no time format is checked here.
     */
    private String representTime;

    private String userName;

    /**
     * Identifies the node being worked on, while nextNodedto lists where it may go next.
     */
    private String currentNodeId;

    private String currentNodeName;

    /**
     * A single department rather than a list. It stays null when never set, so readers must check
     * before use.
     */
    private NodeDeptDTO defaultDeptDTO;

    private NodeUserDTO defaultUserDTO;

    public List<NextNodeDTO> getNextNodedto() {
        return nextNodedto;
    }

    public void setNextNodedto(List<NextNodeDTO> nextNodedto) {
        this.nextNodedto = nextNodedto;
    }

    public String getRepresentTime() {
        return representTime;
    }

    public void setRepresentTime(String representTime) {
        this.representTime = representTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCurrentNodeId() {
        return currentNodeId;
    }

    public void setCurrentNodeId(String currentNodeId) {
        this.currentNodeId = currentNodeId;
    }

    public String getCurrentNodeName() {
        return currentNodeName;
    }

    public void setCurrentNodeName(String currentNodeName) {
        this.currentNodeName = currentNodeName;
    }

    public NodeDeptDTO getDefaultDeptDTO() {
        return defaultDeptDTO;
    }

    public void setDefaultDeptDTO(NodeDeptDTO defaultDeptDTO) {
        this.defaultDeptDTO = defaultDeptDTO;
    }

    public NodeUserDTO getDefaultUserDTO() {
        return defaultUserDTO;
    }

    public void setDefaultUserDTO(NodeUserDTO defaultUserDTO) {
        this.defaultUserDTO = defaultUserDTO;
    }
}
