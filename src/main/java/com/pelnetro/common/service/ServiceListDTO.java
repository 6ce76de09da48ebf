package com.pelnetro.common.service;

import java.io.Serializable;

/**
 * One service entry of a service list (Gson row of the service list endpoints). more = 1 marks
 * the "more" entry; remindStyleType is a RemindStyleTypeEnum code, or 4 for a to-do count.
 */
public class ServiceListDTO implements Serializable {
    private String id;
    private String name;
    private String url;
    private String iconUrl;
    private int more;
    private int remindStyleType;
    private String remindStyleContent;
    private String remindStylePicUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getRemindStyleType() {
        return remindStyleType;
    }

    public void setRemindStyleType(int remindStyleType) {
        this.remindStyleType = remindStyleType;
    }

    public String getRemindStyleContent() {
        return remindStyleContent;
    }

    public void setRemindStyleContent(String remindStyleContent) {
        this.remindStyleContent = remindStyleContent;
    }

    public String getRemindStylePicUrl() {
        return remindStylePicUrl;
    }

    public void setRemindStylePicUrl(String remindStylePicUrl) {
        this.remindStylePicUrl = remindStylePicUrl;
    }
}
