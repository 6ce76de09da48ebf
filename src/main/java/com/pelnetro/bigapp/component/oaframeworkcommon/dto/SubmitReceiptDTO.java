/*
 * A receipt entry for a receiving user: name, gender code, icon name and photo path, a sign time,
 * a type and an int status code. Only getters are declared; the status code is 0 when absent, and
 * the time stays a string.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class SubmitReceiptDTO implements Serializable {
    private int gender;
    private String iconName;
    private String photoPath;
    private String receiveUserName;
    private String signTime;
    private int statusCode;
    private String type;

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getSignTime() {
        return signTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getType() {
        return type;
    }
}
