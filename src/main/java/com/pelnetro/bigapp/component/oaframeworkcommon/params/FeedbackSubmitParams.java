/*
 * Request bean on top of BaseParams for a feedback submission: an id, several text fields, a
 * mobile number, a file source and a string map. It can be built empty and filled through setters,
 * or built with the eight-argument constructor and then completed with setMobile and
 * setFileSource, because that constructor leaves those two null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * @Description: 督查督办反馈请求参数
 */
public class FeedbackSubmitParams extends BaseParams {
    /**
     * 在办箱id
     */
    private String id;
    /**
     * remake, signeDate and the leader fields are plain strings; signeDate is not parsed, and
     * smsSwitch is a string rather than a boolean, so any value is accepted.
     */
    private String remake;
    private String signeDate;
    private String dispatchDeptName;
    private String smsSwitch;
    private String signedLeader;
    private String signedLeaderId;
    private String mobile;
    private String fileSource;

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    /**
     * 动态参数
     */
    private Map<String, String> daynamicParams;

    public FeedbackSubmitParams (){}
    /**
     * Assigns the eight arguments in order with no null or format checks; the map argument is
     * stored by reference, not copied.
     */
    public FeedbackSubmitParams(String id, String remake, String signeDate, String dispatchDeptName, String smsSwitch, String signedLeader, String signedLeaderId, Map<String, String> daynamicParams) {
        this.id = id;
        this.remake = remake;
        this.signeDate = signeDate;
        this.dispatchDeptName = dispatchDeptName;
        this.smsSwitch = smsSwitch;
        this.signedLeader = signedLeader;
        this.signedLeaderId = signedLeaderId;
        this.daynamicParams = daynamicParams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemake() {
        return remake;
    }

    public void setRemake(String remake) {
        this.remake = remake;
    }

    public String getSigneDate() {
        return signeDate;
    }

    public void setSigneDate(String signeDate) {
        this.signeDate = signeDate;
    }

    public String getDispatchDeptName() {
        return dispatchDeptName;
    }

    public void setDispatchDeptName(String dispatchDeptName) {
        this.dispatchDeptName = dispatchDeptName;
    }

    public String getSmsSwitch() {
        return smsSwitch;
    }

    public void setSmsSwitch(String smsSwitch) {
        this.smsSwitch = smsSwitch;
    }

    public String getSignedLeader() {
        return signedLeader;
    }

    public void setSignedLeader(String signedLeader) {
        this.signedLeader = signedLeader;
    }

    public String getSignedLeaderId() {
        return signedLeaderId;
    }

    public void setSignedLeaderId(String signedLeaderId) {
        this.signedLeaderId = signedLeaderId;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    /**
     * Stores the given map reference directly, so edits the caller makes afterwards are seen by
     * this object.
     */
    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
