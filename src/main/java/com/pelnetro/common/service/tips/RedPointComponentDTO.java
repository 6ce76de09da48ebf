package com.pelnetro.common.service.tips;

/**
 * The reminder a service shows: its RemindStyleTypeEnum code, the tip text and the corner image.
 */
public class RedPointComponentDTO {
    private int remindType;
    private String remindContent;
    private String remindPicId;

    public int getRemindType() {
        return remindType;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public String getRemindPicId() {
        return remindPicId;
    }
}
