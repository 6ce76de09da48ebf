/*
 * One receipt record with its own id, a document id and an info id, plus the user's name, phone,
 * department, gender code, icon name and photo path. It also holds a sign status code, sign time
 * and sign type, and three flags for the collection, recovery and withdraw buttons. Every field is
 * read through getters only.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ReceiptRecord implements Serializable {
    /**
     * All three button flags default to false, so a record filled without them reports none of the
     * buttons.
     */
    private boolean collectionButton;
    private String deptName;
    private String docId;
    private int gender;
    private String iconName;
    private String id;
    private String infoId;
    private String photoPath;
    private boolean recoveryButton;
    /**
     * The status is an int code and signType is a string; neither is checked against a fixed set
     * here.
     */
    private int signStatusCode;
    private String signTime;
    private String signType;
    private String userName;
    private String userPhone;
    private boolean withdrawButton;

    public boolean isCollectionButton() {
        return collectionButton;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDocId() {
        return docId;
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

    public String getInfoId() {
        return infoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public boolean isRecoveryButton() {
        return recoveryButton;
    }

    public int getSignStatusCode() {
        return signStatusCode;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignType() {
        return signType;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public boolean isWithdrawButton() {
        return withdrawButton;
    }
}
