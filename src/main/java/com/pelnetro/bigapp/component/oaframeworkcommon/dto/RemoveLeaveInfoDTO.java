/*
 * A start time, an end time and a leaveDay value, all kept as strings, so any date or day
 * arithmetic needs parsing by the caller.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class RemoveLeaveInfoDTO implements Serializable {
    private String endTime;
    private String leaveDay;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public String getLeaveDay() {
        return leaveDay;
    }

    public String getStartTime() {
        return startTime;
    }
}
