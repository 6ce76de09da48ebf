/*
 * One search result with id, title, type, time and file source strings, plus a needSign flag and a
 * sign id. needSign defaults to false, and time is a plain string with no parsing.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class SearchListDTO implements Serializable {
    private String fileSource;
    private String id;
    private boolean needSign;
    private String signId;
    private String time;
    private String title;
    private String type;

    public String getFileSource() {
        return fileSource;
    }

    public String getId() {
        return id;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public String getSignId() {
        return signId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
