/*
 * Carries a user's department, position and work status; the status code and its Chinese label
 * workStatusCn are separate fields with separate setters, so setting the code leaves the label
 * unchanged and a caller must set both together.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 政企用户基本信息: 部门、职务与工作状态 (0 正常 .. 5 自定义)
 */
public class GovEnterpriseUserBaseInfo {
    private int workStatus;
    private String workStatusCn;
    private String selfDefinedContent;
    private String deptName;
    private String position;

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatusCn() {
        return workStatusCn;
    }

    public void setWorkStatusCn(String workStatusCn) {
        this.workStatusCn = workStatusCn;
    }

    public String getSelfDefinedContent() {
        return selfDefinedContent;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPosition() {
        return position;
    }
}
