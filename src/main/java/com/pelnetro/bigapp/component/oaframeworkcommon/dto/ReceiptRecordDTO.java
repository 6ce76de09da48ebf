/*
 * A receipt record with its id, the user's id and name, a receipt time, display fields (gender
 * code, icon name and photo path) and a doUrge flag. Only getters are declared.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ReceiptRecordDTO implements Serializable {
    /**
     * Unless filled, isDoUrge returns false.
     */
    private boolean doUrge;
    private int gender;
    private String iconName;
    private String id;
    private String photoPath;
    private String receiptTime;
    private String userId;
    private String userName;

    public boolean isDoUrge() {
        return doUrge;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
