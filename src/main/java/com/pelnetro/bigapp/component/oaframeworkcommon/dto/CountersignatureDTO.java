/*
 * Holds the departments and users picked for a countersignature as two separate lists. Both start
 * null, and the getters return the stored list itself, so a caller's edits show here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class CountersignatureDTO {
    private List<NodeDeptDTO> deptList;
    private List<NodeUserDTO> userList;

    public List<NodeDeptDTO> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<NodeDeptDTO> deptList) {
        this.deptList = deptList;
    }

    public List<NodeUserDTO> getUserList() {
        return userList;
    }

    public void setUserList(List<NodeUserDTO> userList) {
        this.userList = userList;
    }
}
