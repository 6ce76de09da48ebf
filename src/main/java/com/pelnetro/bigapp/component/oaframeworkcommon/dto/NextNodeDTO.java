/*
 * Describes one candidate next node in a workflow: its id and name, audit entries, users,
 * departments, a role list and a total flag. Equality and hashing use only nextNodeId, so lists
 * and hash sets treat entries with the same id as one node.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class NextNodeDTO {
    private String nextNodeId;
    private String nextNodeName;
    private List<NodeAuditDTO> auditList;
    private List<NodeUserDTO> nodeUserList;
    private boolean totalFlag;
    private List<NodeDeptDTO> deptList;
    /**
     * Roles are held as NodeDeptDTO entries, the same element type as deptList.
     */
    private List<NodeDeptDTO> roleList;

    public String getNextNodeId() {
        return nextNodeId;
    }

    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public String getNextNodeName() {
        return nextNodeName;
    }

    public void setNextNodeName(String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public List<NodeAuditDTO> getAuditList() {
        return auditList;
    }

    public void setAuditList(List<NodeAuditDTO> auditList) {
        this.auditList = auditList;
    }

    public List<NodeUserDTO> getNodeUserList() {
        return nodeUserList;
    }

    public void setNodeUserList(List<NodeUserDTO> nodeUserList) {
        this.nodeUserList = nodeUserList;
    }

    public boolean isTotalFlag() {
        return totalFlag;
    }

    public void setTotalFlag(boolean totalFlag) {
        this.totalFlag = totalFlag;
    }

    public List<NodeDeptDTO> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<NodeDeptDTO> deptList) {
        this.deptList = deptList;
    }

    public List<NodeDeptDTO> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<NodeDeptDTO> roleList) {
        this.roleList = roleList;
    }

    /**
     * Two instances are equal when both ids are null or the ids match, whatever their other fields
     * hold. For example, two entries with id n1 but different user lists are equal, and a HashSet
     * keeps only the first. Any other object, null included, goes to Object.equals, which is false
     * here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NextNodeDTO){
            NextNodeDTO nextNodeDTO = (NextNodeDTO)obj;
            return this.nextNodeId == null ? nextNodeDTO.nextNodeId == null : this.nextNodeId.equals(nextNodeDTO.nextNodeId);
        }else{
            return super.equals(obj);
        }
    }

    /**
     * Uses the same single field as equals, so equal entries hash alike. A null id hashes to 0,
     * matching the null-equals-null case above.
     */
    @Override
    public int hashCode() {
        return nextNodeId == null ? 0 : nextNodeId.hashCode();
    }
}
