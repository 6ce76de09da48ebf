/*
 * Query range with setters only. Both bounds are primitive longs, so a bound that was never set
 * stays 0.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

/**
 * 日程标记/某天日程的查询区间
 */
public class ScheduleTipsParams {

    private long startTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
