/*
 * A sign entry holding a user name, a department name, a date string and display fields (gender
 * code and icon name). dateStr is already text and is not parsed here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class SignTabDTO implements Serializable {
    private String dateStr;
    private String deptName;
    private int gender;
    private String iconName;
    private String userName;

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

    public String getUserName() {
        return userName;
    }
}
