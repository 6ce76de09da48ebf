/*
 * Carries every field of a leader-assigned task as plain Strings: content, labels, responsible
 * officer and department, deadline, urgency, dates, remarks, creator, and the weekly progress
 * pair. Getters and setters only copy values and do no parsing or validation, so dates, labels and
 * urgency keep whatever text the caller supplied, and any unset field reads back as null. The
 * finishThisweek, taskNextweek, dutyDeptUnid and dutyDeptName fields share their names with
 * FinishSubmitParams, so both classes hold those values under the same property names.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class LeaderAssignParams extends BaseParams {

    /**
     * Starts null like every other field, so callers creating or updating a task must fill it
     * themselves when it is needed.
     */
    private String id;


    // 参数说明：任务内容
    private String assignContent;
    // 参数说明：事项标签
    private String assignLabel;
    // 参数说明：详情副标签
    private String secondAssignLabel;
    // 参数说明：责任人unid
    private String dutyOfficerUnid;
    // 参数说明：责任人姓名
    private String dutyOfficerName;
    // 参数说明：完成时限
    private String deadline;
    // 参数说明：紧急程度
    private String urgencyDegree;
    // 参数说明：完成日期
    private String finishDate;

    // 参数说明：备注
    private String remarks;
    // 参数说明：下达时间
    private String assignTime;

    // 参数说明：创建人unid
    private String creatorUnid;
    // 参数说明：创建人姓名
    private String creatorName;
    // 参数说明：责任部门unid
    private String dutyDeptUnid;
    // 参数说明：责任部门名称
    private String dutyDeptName;

    //本周完成情况
    private String finishThisweek;
    //下周计划
    private String taskNextweek;
    //完成时间文字信息
    private String finishDateText;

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

    public String getAssignLabel() {
        return assignLabel;
    }

    public void setAssignLabel(String assignLabel) {
        this.assignLabel = assignLabel;
    }

    public String getDutyOfficerUnid() {
        return dutyOfficerUnid;
    }

    public void setDutyOfficerUnid(String dutyOfficerUnid) {
        this.dutyOfficerUnid = dutyOfficerUnid;
    }

    public String getDutyOfficerName() {
        return dutyOfficerName;
    }

    public void setDutyOfficerName(String dutyOfficerName) {
        this.dutyOfficerName = dutyOfficerName;
    }

    /**
     * The deadline is returned as the raw String that was set, since no date format is imposed
     * here; any parsing or comparison belongs to the caller.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Urgency is free text rather than an enum or number, so any value a caller sets is kept
     * unchanged.
     */
    public String getUrgencyDegree() {
        return urgencyDegree;
    }

    public void setUrgencyDegree(String urgencyDegree) {
        this.urgencyDegree = urgencyDegree;
    }

    /**
     * finishDate keeps the stored completion date string, while finishDateText further down holds
     * a separate display text; setting one never updates the other.
     */
    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The assignment time is kept as a String with no format check, just like the deadline and
     * finish date.
     */
    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    public String getCreatorUnid() {
        return creatorUnid;
    }

    public void setCreatorUnid(String creatorUnid) {
        this.creatorUnid = creatorUnid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getDutyDeptUnid() {
        return dutyDeptUnid;
    }

    public void setDutyDeptUnid(String dutyDeptUnid) {
        this.dutyDeptUnid = dutyDeptUnid;
    }

    public String getDutyDeptName() {
        return dutyDeptName;
    }

    public void setDutyDeptName(String dutyDeptName) {
        this.dutyDeptName = dutyDeptName;
    }

    /**
     * This week's completion text and next week's plan below are independent values; neither
     * setter clears or checks the other.
     */
    public String getFinishThisweek() {
        return finishThisweek;
    }

    public void setFinishThisweek(String finishThisweek) {
        this.finishThisweek = finishThisweek;
    }

    public String getTaskNextweek() {
        return taskNextweek;
    }

    public void setTaskNextweek(String taskNextweek) {
        this.taskNextweek = taskNextweek;
    }

    /**
     * Because it is stored separately from finishDate, both values must be set when the display
     * text and the date are to agree.
     */
    public String getFinishDateText() {
        return finishDateText;
    }

    public void setFinishDateText(String finishDateText) {
        this.finishDateText = finishDateText;
    }

    /**
     * This accessor pair for the secondary label sits at the end of the class, away from its
     * field, and behaves like every other plain getter.
     */
    public String getSecondAssignLabel() {
        return secondAssignLabel;
    }

    public void setSecondAssignLabel(String secondAssignLabel) {
        this.secondAssignLabel = secondAssignLabel;
    }
}
