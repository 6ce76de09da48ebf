package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.dto;

/**
 * One booking of a meeting room: "HH:mm" start and end and the hosting department.
 */
public class ReserveDetailDTO {

    private String startTime;
    private String endTime;
    private String hostDept;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHostDept() {
        return hostDept;
    }
}
