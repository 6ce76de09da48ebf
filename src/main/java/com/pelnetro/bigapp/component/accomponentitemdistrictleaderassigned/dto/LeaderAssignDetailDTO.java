/*
 * Holds the full record of one district-leader assignment: content, task labels, handler and
 * department, creator, dates, urgency and state, plus the handler's weekly feedback and the
 * feedback of others. Every field is a private member with a plain getter and setter. Nothing is
 * validated, converted or derived, and dates and states stay as strings exactly as set.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto;

import java.util.Map;

/**
 * Unset reference fields read as null and unset booleans as false, so a missing hasLeader,
 * hasCreateUser or deptDirector cannot be told apart from an explicit false.
 */
public class LeaderAssignDetailDTO {

    /**
     * 主键
     */
    private String id;
    /**
     * 交办内容
     */
    private String assignContent;
    /**
     * 任务类型
     */
    private String assignLabel;
    /**
     * 处置人uuid
     */
    private String dutyOfficerUnid;
    /**
     * 处置人
     */
    private String dutyOfficerName;
    /**
     * 区领导限时
     */
    private String deadline;
    /**
     * 紧急程度
     */
    private String urgencyDegree;

    /**
     * 完成时限
     */
    private String finishDate;

    /**
     * 备注
     */
    private String remarks;

    /**
     * 交办时间
     */
    private String assignTime;

    /**
     * 分办状态
     */
    private String assignState;

    /**
     * 创建人uuid
     */
    private String creatorUnid;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 创建人
     */
    private String creatorName;
    /**
     * 创建人部门uuid
     */
    private String creatorDeptUnid;
    /**
     * 创建人部门
     */
    private String creatorDeptName;

    /**
     * 交办部门uuid
     */
    private String dutyDeptUnid;

    /**
     * 交办部门
     */
    private String dutyDeptName;
    /**
     * 本周完成情况
     */
    private String finishThisweek;
    /**
     * 下周完成计划
     */
    private String taskNextweek;

    /**
     * 反馈人id
     */
    private String finishUserUnid;

    /**
     * 反馈人名称
     */
    private String finishUserName;
    /**
     * 未反馈人id
     */
    private String unfinishedUserUnids;

    /**
     * 其他人本周完成情况
     */
    private Map<String, String> otherFinishThisweek;

    /**
     * 其他人下周完成计划
     */
    private Map<String, String> otherTaskNextweek;

    /**
     * 是否有区领导
     */
    private boolean hasLeader;

    /**
     * Text form of the completion deadline, stored beside finishDate; this class computes neither
     * one from the other.
     */
    private String finishDateText;

    /**
     * False until setHasCreateUser is called; it is read through isHasCreateUser.
     */
    private boolean hasCreateUser;

    /**
     * 二级任务类型
     */
    private String secondAssignLabel;
    /**
     * 本人是否处长
     */
    private boolean deptDirector;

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

    /**
     * Set independently of dutyOfficerName; nothing here keeps the id and the name consistent.
     */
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
     * deadline and finishDate are separate strings, and no order between them is checked here.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    /**
     * Stored as a raw string; no set of allowed states is enforced.
     */
    public String getAssignState() {
        return assignState;
    }

    public void setAssignState(String assignState) {
        this.assignState = assignState;
    }

    public String getCreatorUnid() {
        return creatorUnid;
    }

    public void setCreatorUnid(String creatorUnid) {
        this.creatorUnid = creatorUnid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorDeptUnid() {
        return creatorDeptUnid;
    }

    public void setCreatorDeptUnid(String creatorDeptUnid) {
        this.creatorDeptUnid = creatorDeptUnid;
    }

    public String getCreatorDeptName() {
        return creatorDeptName;
    }

    public void setCreatorDeptName(String creatorDeptName) {
        this.creatorDeptName = creatorDeptName;
    }

    public String getDutyDeptUnid() {
        return dutyDeptUnid;
    }

    /**
     * Like the handler fields, the department id and name are set separately and not kept in step.
     */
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
     * The handler's own weekly text; text from other people is stored in the two maps instead.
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

    public String getFinishUserUnid() {
        return finishUserUnid;
    }

    public void setFinishUserUnid(String finishUserUnid) {
        this.finishUserUnid = finishUserUnid;
    }

    public String getFinishUserName() {
        return finishUserName;
    }

    public void setFinishUserName(String finishUserName) {
        this.finishUserName = finishUserName;
    }

    /**
     * Kept as one String even though its name is plural; this class does not split it.
     */
    public String getUnfinishedUserUnids() {
        return unfinishedUserUnids;
    }

    public void setUnfinishedUserUnids(String unfinishedUserUnids) {
        this.unfinishedUserUnids = unfinishedUserUnids;
    }

    /**
     * The setter stores the map reference it receives and the getter returns that same reference,
     * so a change made through either side shows up here. It may be null.
     */
    public Map<String, String> getOtherFinishThisweek() {
        return otherFinishThisweek;
    }

    public void setOtherFinishThisweek(Map<String, String> otherFinishThisweek) {
        this.otherFinishThisweek = otherFinishThisweek;
    }

    /**
     * Same rule as otherFinishThisweek: the map is held by reference and may be null.
     */
    public Map<String, String> getOtherTaskNextweek() {
        return otherTaskNextweek;
    }

    public void setOtherTaskNextweek(Map<String, String> otherTaskNextweek) {
        this.otherTaskNextweek = otherTaskNextweek;
    }

    /**
     * getHasLeader and isHasLeader both return the hasLeader field, so the two names always agree;
     * setHasLeader updates what both return.
     */
    public boolean getHasLeader() {
        return hasLeader;
    }

    public void setHasLeader(boolean hasLeader) {
        this.hasLeader = hasLeader;
    }

    public String getFinishDateText() {
        return finishDateText;
    }

    public void setFinishDateText(String finishDateText) {
        this.finishDateText = finishDateText;
    }

    public boolean isHasLeader() {
        return hasLeader;
    }

    public boolean isHasCreateUser() {
        return hasCreateUser;
    }

    public void setHasCreateUser(boolean hasCreateUser) {
        this.hasCreateUser = hasCreateUser;
    }

    /**
     * Independent of assignLabel; setting one does not change or clear the other.
     */
    public String getSecondAssignLabel() {
        return secondAssignLabel;
    }

    public void setSecondAssignLabel(String secondAssignLabel) {
        this.secondAssignLabel = secondAssignLabel;
    }

    /**
     * False by default and changed only through setDeptDirector.
     */
    public boolean isDeptDirector() {
        return deptDirector;
    }

    public void setDeptDirector(boolean deptDirector) {
        this.deptDirector = deptDirector;
    }

}
