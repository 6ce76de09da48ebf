package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

import java.util.List;

/**
 * One department level: its path from the root, name, people count, its users and its
 * sub-departments.
 */
public class AppGovEnterpriseSubDeptDTO {

    private List<Option> allDeptName;
    private String deptName;
    private int peopleCount;
    private List<GovEnterpriseUserListDTO> userList;
    private List<GovEnterpriseDeptListDTO> deptList;

    public List<Option> getAllDeptName() {
        return allDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public List<GovEnterpriseUserListDTO> getUserList() {
        return userList;
    }

    public List<GovEnterpriseDeptListDTO> getDeptList() {
        return deptList;
    }
}
