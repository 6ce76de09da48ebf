/*
 * One feedback entry: content, date and remark, plus the author's name, department and avatar data
 * (gender, icon name). The date is kept as a string, and every field is exposed only through
 * getters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class FeedBackTabDTO implements Serializable {
    private String content;
    private String dateStr;
    private String deptName;
    private int gender;
    private String iconName;
    private String remark;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserName() {
        return userName;
    }
}
