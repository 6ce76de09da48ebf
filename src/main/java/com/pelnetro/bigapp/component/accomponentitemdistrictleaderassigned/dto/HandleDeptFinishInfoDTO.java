/*
 * Plain holder for one handler's feedback on an assignment: the handler's name and icon, this
 * week's completed work and next week's plan, each with a getter and setter and no checks.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto;

/**
 * Every field is null until its setter is called, and the getters return the stored value
 * unchanged, so callers must handle null rather than expect empty strings.
 */
public class HandleDeptFinishInfoDTO {

    /**
     * 处置人
     */
    private String dutyOfficerName;

    /**
     * 本周完成情况
     */
    private String finishThisweek;
    /**
     * 下周完成计划
     */
    private String taskNextweek;

    /**
     * Kept as a plain string; no format is checked here.
     */
    private String dutyOfficerIcon;


    public String getDutyOfficerName() {
        return dutyOfficerName;
    }

    public void setDutyOfficerName(String dutyOfficerName) {
        this.dutyOfficerName = dutyOfficerName;
    }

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

    public String getDutyOfficerIcon() {
        return dutyOfficerIcon;
    }

    public void setDutyOfficerIcon(String dutyOfficerIcon) {
        this.dutyOfficerIcon = dutyOfficerIcon;
    }
}
