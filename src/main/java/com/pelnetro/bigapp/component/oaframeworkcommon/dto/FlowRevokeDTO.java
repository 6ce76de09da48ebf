/*
 * Groups data about a previous node of a flow (its id, name and audit type), that node's user (id
 * and name), a parent department id, and a list of opinions. The class declares getters only, so
 * these values arrive through deserialization.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class FlowRevokeDTO implements Serializable {
    /**
     * Null until filled, with no empty default, so code that iterates it should check for null
     * first.
     */
    private List<OpinionListDTO> opinionList;
    private String parentDeptId;
    private String preAuditType;
    private String preNodeId;
    private String preNodeName;
    private String preUserId;
    private String preUserName;

    public List<OpinionListDTO> getOpinionList() {
        return opinionList;
    }

    public String getParentDeptId() {
        return parentDeptId;
    }

    public String getPreAuditType() {
        return preAuditType;
    }

    public String getPreNodeId() {
        return preNodeId;
    }

    public String getPreNodeName() {
        return preNodeName;
    }

    public String getPreUserId() {
        return preUserId;
    }

    public String getPreUserName() {
        return preUserName;
    }
}
