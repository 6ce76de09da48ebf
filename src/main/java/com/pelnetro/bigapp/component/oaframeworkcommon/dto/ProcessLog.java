/*
 * One process log step holding the operation name and time, the user's name, a gender code, icon
 * name and photo path, and a finished flag. Only getters are declared.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ProcessLog implements Serializable {
    /**
     * False by default whenever the value is never filled.
     */
    private boolean finish;
    private int gender;
    private String iconName;
    private String operateName;
    private String operateTime;
    private String photoPath;
    private String userName;

    public boolean isFinish() {
        return finish;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUserName() {
        return userName;
    }
}
