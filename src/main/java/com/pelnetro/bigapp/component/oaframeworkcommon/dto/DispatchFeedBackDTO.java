/*
 * Carries one feedback record for a dispatched item: the sender and the sender's department, the
 * department that fed back and when, the user who handled it, and a list of users. Each value is a
 * plain string set on its own. A name and its matching id stay consistent only if callers set
 * both.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class DispatchFeedBackDTO implements Serializable {
    private String srcUser;
    private String feedBackDeptName;
    private String feedBackDeptId;
    /**
     * Held as a string with no date format parsed or checked, so any ordering or comparison by
     * time is left to the caller.
     */
    private String feedBackDeptDate;
    private String operatorUserName;
    private String operatorUserId;
    private String srcUserId;
    /**
     * Kept as text, so leading zeros and separators survive exactly as given.
     */
    private String srcPhone;
    private String srcDeptId;
    private String srcDeptName;

    public String getSrcUser() {
        return srcUser;
    }

    public String getSrcDeptId() {
        return srcDeptId;
    }

    public void setSrcDeptId(String srcDeptId) {
        this.srcDeptId = srcDeptId;
    }

    public String getSrcDeptName() {
        return srcDeptName;
    }

    public void setSrcDeptName(String srcDeptName) {
        this.srcDeptName = srcDeptName;
    }

    public void setSrcUser(String srcUser) {
        this.srcUser = srcUser;
    }

    public String getSrcUserId() {
        return srcUserId;
    }

    public void setSrcUserId(String srcUserId) {
        this.srcUserId = srcUserId;
    }

    public String getFeedBackDeptName() {
        return feedBackDeptName;
    }

    public void setFeedBackDeptName(String feedBackDeptName) {
        this.feedBackDeptName = feedBackDeptName;
    }

    public String getFeedBackDeptId() {
        return feedBackDeptId;
    }

    public void setFeedBackDeptId(String feedBackDeptId) {
        this.feedBackDeptId = feedBackDeptId;
    }

    public String getFeedBackDeptDate() {
        return feedBackDeptDate;
    }

    public void setFeedBackDeptDate(String feedBackDeptDate) {
        this.feedBackDeptDate = feedBackDeptDate;
    }

    public String getOperatorUserName() {
        return operatorUserName;
    }

    public void setOperatorUserName(String operatorUserName) {
        this.operatorUserName = operatorUserName;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getSrcPhone() {
        return srcPhone;
    }

    public void setSrcPhone(String srcPhone) {
        this.srcPhone = srcPhone;
    }

    /**
     * Declared after the accessors but still an ordinary instance field. It stays null until
     * setUserList is called, and the getter returns that same list instance.
     */
    private List<NodeUserDTO> userList;

    public List<NodeUserDTO> getUserList() {
        return userList;
    }

    public void setUserList(List<NodeUserDTO> userList) {
        this.userList = userList;
    }
}
