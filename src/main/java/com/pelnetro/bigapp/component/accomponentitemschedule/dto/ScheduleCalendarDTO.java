/*
 * Elements are boxed Booleans, so each can be null as well as true or false, and unboxing one
 * needs a null check.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

/**
 * 从 startTime 起每天是否有日程
 */
public class ScheduleCalendarDTO {

    private Boolean[] result;
    private long startTime;

    public Boolean[] getResult() {
        return result;
    }

    public long getStartTime() {
        return startTime;
    }
}
