/*
 * One forwarding record: the forward time, the receiving user's id and name, and their gender
 * code, icon name and photo path.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ForwardListDTO implements Serializable {
    /**
     * Kept as a string exactly as received; no date parsing is done here.
     */
    private String forwardTime;
    /**
     * A primitive int, so it reads 0 when never filled.
     */
    private int gender;
    private String iconName;
    private String photoPath;
    private String receiveUserId;
    private String receiveUserName;

    public String getForwardTime() {
        return forwardTime;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }
}
