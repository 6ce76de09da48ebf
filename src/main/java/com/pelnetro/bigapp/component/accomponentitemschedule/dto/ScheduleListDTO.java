/*
 * One entry in a day's list. The times are boxed Longs and status a boxed Integer, so each can be
 * null and unboxing needs a check. curTime is the only field with a setter; everything else is
 * read-only here.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

/**
 * 某天的日程条目
 */
public class ScheduleListDTO {

    private String id;
    private String content;
    private Long startTime;
    private Long endTime;
    private boolean sameDay;
    private Integer status;
    private boolean selfCreate;
    private String curTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean getSameDay() {
        return sameDay;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean getSelfCreate() {
        return selfCreate;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }
}
