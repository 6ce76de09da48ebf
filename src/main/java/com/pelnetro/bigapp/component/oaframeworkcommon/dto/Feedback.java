/*
 * One feedback record with its content, author details (name, id, department, mobile, avatar
 * data), creation time, receipt details, signing details, a score kept as a string, a show-button
 * flag and two attachment lists. Only readStatus has a setter, so it is the one field that can
 * change after the object is filled.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class Feedback implements Serializable {
    /**
     * attachmentList and fileList are separate lists of the same Attachment type; either is null
     * when not set.
     */
    private List<Attachment> attachmentList;
    private String content;
    private String createTime;
    private String deptName;
    private List<Attachment> fileList;
    private int gender;
    private String iconName;
    private String id;
    private String mobile;
    private String photoPath;
    private String readStatus;
    private String receiptContent;
    private String receiptTimeStr;
    private String receiptUser;
    private String score;
    /**
     * A plain flag read through isShowButton; it is false unless set.
     */
    private boolean showButton;
    private String signedDate;
    private String signedLeader;
    private String userId;
    private String userName;

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<Attachment> getFileList() {
        return fileList;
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

    public String getMobile() {
        return mobile;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getReceiptContent() {
        return receiptContent;
    }

    public String getReceiptTimeStr() {
        return receiptTimeStr;
    }

    public String getReceiptUser() {
        return receiptUser;
    }

    public String getScore() {
        return score;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public String getSignedLeader() {
        return signedLeader;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
