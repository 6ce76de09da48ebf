/*
 * Holds one summary row of sixteen String fields, covering identity, address, text, names, flags,
 * a time, sign values and status. Each field is exposed through a getter and setter that store and
 * return it unchanged. No field is computed or checked, all start as null, and unlike
 * HouseSafeDetailDTO the class holds no lists.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto;

import java.io.Serializable;

public class HouseSafeListDTO implements Serializable {

    private String id;

    private String address;

    /**
     * deptCommunityName is a single name field, while HouseSafeDetailDTO keeps separate community
     * and department names; this class does not build one from the other.
     */
    private String deptCommunityName;

    private String detailContent;

    /**
     * disposalMeasures, infoVerification and verificationCheck share their names with the
     * HouceFeedBackListDTO fields of HouceFeedBackDTO but are single Strings here, so any
     * conversion between the two shapes is left to the caller.
     */
    private String disposalMeasures;

    private String hookLeaderName;

    private String infoNumber;

    private String infoVerification;

    /**
     * isImport and isCancelNumber are String flags, so any text or null is accepted; callers must
     * agree on the values.
     */
    private String isImport;

    private String isCancelNumber;

    /**
     * assignmentTime is not parsed, so sorting rows by it as text gives time order only if every
     * writer uses one sortable format.
     */
    private String assignmentTime;

    private String responsiblePersonName;

    private String verificationCheck;

    /**
     * signStatus and signId are independent: setting one neither sets nor clears the other.
     */
    private String signStatus;

    private String signId;

    /**
     * status is free text, separate from signStatus, with no allowed values enforced.
     */
    private String status;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeptCommunityName() {
        return deptCommunityName;
    }

    public void setDeptCommunityName(String deptCommunityName) {
        this.deptCommunityName = deptCommunityName;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDisposalMeasures() {
        return disposalMeasures;
    }

    public void setDisposalMeasures(String disposalMeasures) {
        this.disposalMeasures = disposalMeasures;
    }

    public String getHookLeaderName() {
        return hookLeaderName;
    }

    public void setHookLeaderName(String hookLeaderName) {
        this.hookLeaderName = hookLeaderName;
    }

    public String getInfoNumber() {
        return infoNumber;
    }

    public void setInfoNumber(String infoNumber) {
        this.infoNumber = infoNumber;
    }

    public String getInfoVerification() {
        return infoVerification;
    }

    public void setInfoVerification(String infoVerification) {
        this.infoVerification = infoVerification;
    }

    public String getIsImport() {
        return isImport;
    }

    public void setIsImport(String isImport) {
        this.isImport = isImport;
    }

    public String getIsCancelNumber() {
        return isCancelNumber;
    }

    public void setIsCancelNumber(String isCancelNumber) {
        this.isCancelNumber = isCancelNumber;
    }

    public String getAssignmentTime() {
        return assignmentTime;
    }

    public void setAssignmentTime(String assignmentTime) {
        this.assignmentTime = assignmentTime;
    }

    public String getResponsiblePersonName() {
        return responsiblePersonName;
    }

    public void setResponsiblePersonName(String responsiblePersonName) {
        this.responsiblePersonName = responsiblePersonName;
    }

    public String getVerificationCheck() {
        return verificationCheck;
    }

    public void setVerificationCheck(String verificationCheck) {
        this.verificationCheck = verificationCheck;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
