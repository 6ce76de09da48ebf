/*
 * One modification record holding the modifying user's name, gender code, icon name and photo,
 * plus the time, modifyName, primeval and modifiedValue. Every field except gender is a string,
 * and only getters are declared.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ModifyLogDTO implements Serializable {
    private int gender;
    private String iconName;
    private String modifiedValue;
    private String modifyName;
    /**
     * A string as received; no date parsing or time zone handling is done here.
     */
    private String modifyTime;
    private String modifyUserName;
    private String primeval;
    private String userPhoto;

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getModifiedValue() {
        return modifiedValue;
    }

    public String getModifyName() {
        return modifyName;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public String getPrimeval() {
        return primeval;
    }

    public String getUserPhoto() {
        return userPhoto;
    }
}
