package com.pelnetro.bigapp.component.accomponentmapbd.dto;

import java.io.Serializable;

/**
 * One point of a trail (setTrailData's JSON array): coordinates as text, the place and the time.
 */
public class StudentTraceBackDTO implements Serializable {

    private String longtitude;
    private String latitude;
    private String place;
    private String simpleTrackTimeStr;

    public String getLongtitude() {
        return longtitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPlace() {
        return place;
    }

    public String getSimpleTrackTimeStr() {
        return simpleTrackTimeStr;
    }
}
