/*
 * One distribution recipient's record: receive and sign times, sign status code, signer name and
 * avatar data (gender, icon name, photo path). The times are kept as strings, and every field is
 * exposed only through getters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class DistributeRecord implements Serializable {
    private int gender;
    private String iconName;
    private String photoPath;
    private String receiveTime;
    private int signStatusCode;
    private String signTime;
    private String signUserName;

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public int getSignStatusCode() {
        return signStatusCode;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignUserName() {
        return signUserName;
    }
}
