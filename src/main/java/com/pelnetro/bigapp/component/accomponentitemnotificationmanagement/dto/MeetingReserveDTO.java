/*
 * Data holder for one meeting room: its name, its place and its list of bookings. The fields have
 * getters only and stay null unless something fills them directly.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.dto;

import java.util.List;

/**
 * A meeting room with its bookings of one day.
 */
public class MeetingReserveDTO {

    private String meetingRoomName;
    private String meetingPlace;
    /**
     * The getter returns this list itself, not a copy, so callers share it.
     */
    private List<ReserveDetailDTO> detailList;

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public List<ReserveDetailDTO> getDetailList() {
        return detailList;
    }
}
