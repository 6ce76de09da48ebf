/*
 * Plain holder for a weekly progress submission: a record id, this week's completion text, next
 * week's plan, and the responsible department's unid and name. Every field is a String with a bare
 * getter and setter and no checks, so each stays null until a caller assigns it.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FinishSubmitParams extends BaseParams {

    /**
     * Nothing here requires the id to be set before the object is passed on, so a missing id
     * surfaces only wherever it is consumed.
     */
    private String id ;

//    完成情况
    private String finishThisweek ;

//    下周计划
    private String taskNextweek ;

    private String dutyDeptUnid ;
    private String dutyDeptName ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
