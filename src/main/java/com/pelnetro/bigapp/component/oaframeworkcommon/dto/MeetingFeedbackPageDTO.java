/*
 * One feedback row holding the user's name, department, duty and mobile, the feedback content, a
 * remark and an id. All fields are strings read through getters only, and each is null until
 * filled.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class MeetingFeedbackPageDTO implements Serializable {
    private String content;
    private String deptName;
    private String duty;
    private String id;
    private String mobile;
    private String remark;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDuty() {
        return duty;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }
}
