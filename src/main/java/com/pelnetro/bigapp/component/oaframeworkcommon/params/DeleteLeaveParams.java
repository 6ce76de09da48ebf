/*
 * Request bean on top of BaseParams that describes a leave record by id, planned and actual day
 * counts, actual start and end dates, and an integer type code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * @Description: 销假参数
 */
public class DeleteLeaveParams extends BaseParams {

    /**
     * 在办箱id
     */
    private String id;

    /**
     * 请假天数
     */
    private int leaveDay;

    /**
     * 实际请假天数
     */
    private int actualLeaveDay;

    /**
     * 实际开始日期
     */
    private String actualStartDate;

    /**
     * 实际结束日期
     */
    private String actualEndDate;

    /**
     * 请假发生类型
     */
    private int leaveHappenType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The int fields default to 0, so a day count or type that was never set reads the same as an
     * explicit 0.
     */
    public int getLeaveDay() {
        return leaveDay;
    }

    public void setLeaveDay(int leaveDay) {
        this.leaveDay = leaveDay;
    }

    public int getActualLeaveDay() {
        return actualLeaveDay;
    }

    public void setActualLeaveDay(int actualLeaveDay) {
        this.actualLeaveDay = actualLeaveDay;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    /**
     * Dates are held as unparsed strings; nothing here checks that the start comes before the end
     * or that actualLeaveDay stays within leaveDay.
     */
    public void setActualStartDate(String actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public String getActualEndDate() {
        return actualEndDate;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public int getLeaveHappenType() {
        return leaveHappenType;
    }

    public void setLeaveHappenType(int leaveHappenType) {
        this.leaveHappenType = leaveHappenType;
    }
}
