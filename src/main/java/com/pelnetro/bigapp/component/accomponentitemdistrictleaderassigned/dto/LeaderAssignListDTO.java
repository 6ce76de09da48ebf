/*
 * Carries the summary of one assignment for a list row: id, content, handler name, urgency,
 * completion deadline with its text form, state and two task labels. It has plain getters and
 * setters and no validation.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto;

/**
 * Its fields use the same names as part of LeaderAssignDetailDTO, but the two classes are
 * unrelated types, so neither can be passed where the other is expected.
 */
public class LeaderAssignListDTO {

    /**
     * 主键
     */
    private String id;
    /**
     * 交办内容
     */
    private String assignContent;
    /**
     * 处置人
     */
    private String dutyOfficerName;
    /**
     * 紧急程度
     */

    private String urgencyDegree;
    /**
     * 完成时限
     */
    private String finishDate;
    /**
     * 完成时限文本
     */
    private String finishDateText;
    /**
     * 分办状态
     */
    private String assignState;

    /**
     * 交办类型
     */
    private String assignLabel;

    /**
     * 二级任务标签
     */
    private String secondAssignLabel;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssignContent() {
        return assignContent;
    }

    public void setAssignContent(String assignContent) {
        this.assignContent = assignContent;
    }


    public String getDutyOfficerName() {
        return dutyOfficerName;
    }

    public void setDutyOfficerName(String dutyOfficerName) {
        this.dutyOfficerName = dutyOfficerName;
    }

    /**
     * Held as a string; no allowed values are enforced here.
     */
    public String getUrgencyDegree() {
        return urgencyDegree;
    }

    public void setUrgencyDegree(String urgencyDegree) {
        this.urgencyDegree = urgencyDegree;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * Stored apart from finishDate; nothing in this class derives one from the other.
     */
    public String getFinishDateText() {
        return finishDateText;
    }

    public void setFinishDateText(String finishDateText) {
        this.finishDateText = finishDateText;
    }

    public String getAssignState() {
        return assignState;
    }

    public void setAssignState(String assignState) {
        this.assignState = assignState;
    }

    public String getAssignLabel() {
        return assignLabel;
    }

    public void setAssignLabel(String assignLabel) {
        this.assignLabel = assignLabel;
    }

    /**
     * Independent of assignLabel; each is set only through its own setter.
     */
    public String getSecondAssignLabel() {
        return secondAssignLabel;
    }

    public void setSecondAssignLabel(String secondAssignLabel) {
        this.secondAssignLabel = secondAssignLabel;
    }
}
