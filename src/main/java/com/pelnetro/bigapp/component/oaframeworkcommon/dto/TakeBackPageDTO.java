/*
 * Extends the inherited revoke fields with the take-back entries and a list of node users. Both
 * lists start null and are passed by reference, so a caller's edits change this object.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class TakeBackPageDTO  extends FlowRevokeDTO {
    /**
     * 内部待办流程上可以回抽的部门人员信息
     */

    private List<TakeBackListDTO> takeBackList;

    private List<NodeUserDTO> nodeUserList;

    public List<TakeBackListDTO> getTakeBackList() {
        return takeBackList;
    }

    public void setTakeBackList(List<TakeBackListDTO> takeBackList) {
        this.takeBackList = takeBackList;
    }

    public List<NodeUserDTO> getNodeUserList() {
        return nodeUserList;
    }

    public void setNodeUserList(List<NodeUserDTO> nodeUserList) {
        this.nodeUserList = nodeUserList;
    }
}
