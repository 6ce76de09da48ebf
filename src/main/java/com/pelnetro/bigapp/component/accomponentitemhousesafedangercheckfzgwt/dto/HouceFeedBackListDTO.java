/*
 * Carries one feedback entry as flat fields: department, user, timestamps, status texts and two
 * attachment lists. Every field is read and written through a getter and setter that store or
 * return the value as given. The class applies no validation, defaults or conversion, and any
 * field may be null.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Attachment;

import java.io.Serializable;
import java.util.List;

public class HouceFeedBackListDTO implements Serializable {

    private String belongtoDeptName;

    private String belongtoDeptUnid;

    /**
     * checkStatus and status are separate free-text fields; nothing here ties one to the other or
     * limits their values.
     */
    private String checkStatus;

    /**
     * The time fields are plain Strings: no format is parsed or enforced, so each getter returns
     * exactly the text that was set.
     */
    private String createTime;

    private String feedbackTime;

    private String iconName;

    private String id;

    /**
     * isRead is a String rather than a boolean, so any text or null can be stored; callers must
     * agree on its values.
     */
    private String isRead;

    private String jiaobanTime;

    private String moduleName;

    private String punid;

    private String remark;

    /**
     * Both attachment lists are held by reference: the setter keeps the caller's list and the
     * getter returns that same list, so adding to it changes this object.
     */
    private List<Attachment> scenePicture;

    private List<Attachment> signatureScan;

    private String status;

    private String userName;

    private String userUnid;

    public String getBelongtoDeptName() {
        return belongtoDeptName;
    }

    public void setBelongtoDeptName(String belongtoDeptName) {
        this.belongtoDeptName = belongtoDeptName;
    }

    public String getBelongtoDeptUnid() {
        return belongtoDeptUnid;
    }

    public void setBelongtoDeptUnid(String belongtoDeptUnid) {
        this.belongtoDeptUnid = belongtoDeptUnid;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getJiaobanTime() {
        return jiaobanTime;
    }

    public void setJiaobanTime(String jiaobanTime) {
        this.jiaobanTime = jiaobanTime;
    }

    public String getPunid() {
        return punid;
    }

    public void setPunid(String punid) {
        this.punid = punid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserUnid() {
        return userUnid;
    }

    public void setUserUnid(String userUnid) {
        this.userUnid = userUnid;
    }

    public List<Attachment> getScenePicture() {
        return scenePicture;
    }

    /**
     * Passing null clears the list, and the getter then returns null rather than an empty list.
     */
    public void setScenePicture(List<Attachment> scenePicture) {
        this.scenePicture = scenePicture;
    }

    public List<Attachment> getSignatureScan() {
        return signatureScan;
    }

    public void setSignatureScan(List<Attachment> signatureScan) {
        this.signatureScan = signatureScan;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
