package com.pelnetro.common.bean;

import java.io.Serializable;

/**
 * Payload of the statistics subject: the event id and its parameters.
 */
public class StatiscsDataBean implements Serializable {
    private String eventId;
    private String params;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
