/*
 * Holds the full detail of one record: address and community, owning and creating department and
 * user, leader and responsible-person names, day and number fields, free text, and tab, attachment
 * and button lists. Each field pairs a private value with a getter and setter that pass it through
 * unchanged. The object is a passive container that a caller fills and then reads field by field.
 * Nothing here computes, validates or links one field to another.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Attachment;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.io.Serializable;
import java.util.List;

public class HouseSafeDetailDTO implements Serializable {

    /**
     * address is free text; no format or length limit is applied.
     */
    private String address;

    /**
     * Community, department, creator, leader and person fields come in Name and Unid pairs, but
     * the class does not keep a pair consistent, so setting one leaves its partner untouched.
     */
    private String belongtoCommunityName;

    private String belongtoCommunityUnid;

    private String belongtoDeptName;

    private String belongtoDeptUnid;

    /**
     * checkDay, disposalDay and infoDay are Strings: no date or number is parsed, so "5" and "5
     * days" are both stored as given.
     */
    private String checkDay;

    /**
     * chongbanNum, like shushiNum and yinhuanNum, is named as a number but held as text;
     * arithmetic on it needs parsing by the caller, which fails on null or non-numeric input.
     */
    private String chongbanNum;

    private String createDeptName;

    private String createDeptUnid;

    /**
     * createTime and jiaobanTime keep whatever string is set, so ordering or comparing them
     * depends on the format the caller uses.
     */
    private String createTime;

    private String createUserName;

    private String createUserUnid;

    /**
     * detailContent holds free text with no length limit imposed by this class.
     */
    private String detailContent;

    private String disposalDay;

    /**
     * docId and id are separate fields; the class does not check that either is set or that they
     * differ.
     */
    private String docId;

    private String hookLeaderName;

    private String hookLeaderUnid;

    private String id;

    private String infoDay;

    private String infoNumber;

    /**
     * isImportinfo is a String flag rather than a boolean, so values beyond two states, and null,
     * are all accepted.
     */
    private String isImportinfo;

    private String jiaobanTime;

    /**
     * letterType is unrestricted text; no enumeration limits its values.
     */
    private String letterType;

    private String remark;

    private String responsibleLeaderName;

    private String responsibleLeaderPosition;

    private String responsiblePersonName;

    /**
     * responsiblePersonPhone is stored as given, with no digit or length check.
     */
    private String responsiblePersonPhone;

    private String responsiblePersonUnid;

    private String shushiNum;

    /**
     * status is free text; no rule here governs which value may follow which.
     */
    private String status;

    private String supervisor;

    private String yinhuanNum;

    /**
     * chaoqi, like status, accepts any text or null.
     */
    private String chaoqi;

    /**
     * tabList, attachmentList and btnList are stored and returned by reference; the getters never
     * copy, so a caller that edits a returned list edits this object's state.
     */
    private List<Tab> tabList;

    private List<Attachment> attachmentList;

    /**
     * btnList holds plain Strings; nothing here removes duplicates or checks entries against any
     * known set.
     */
    private List<String> btnList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBelongtoCommunityName() {
        return belongtoCommunityName;
    }

    public void setBelongtoCommunityName(String belongtoCommunityName) {
        this.belongtoCommunityName = belongtoCommunityName;
    }

    public String getBelongtoCommunityUnid() {
        return belongtoCommunityUnid;
    }

    public void setBelongtoCommunityUnid(String belongtoCommunityUnid) {
        this.belongtoCommunityUnid = belongtoCommunityUnid;
    }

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

    public String getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    public String getChongbanNum() {
        return chongbanNum;
    }

    public void setChongbanNum(String chongbanNum) {
        this.chongbanNum = chongbanNum;
    }

    public String getCreateDeptName() {
        return createDeptName;
    }

    public void setCreateDeptName(String createDeptName) {
        this.createDeptName = createDeptName;
    }

    public String getCreateDeptUnid() {
        return createDeptUnid;
    }

    public void setCreateDeptUnid(String createDeptUnid) {
        this.createDeptUnid = createDeptUnid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserUnid() {
        return createUserUnid;
    }

    public void setCreateUserUnid(String createUserUnid) {
        this.createUserUnid = createUserUnid;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDisposalDay() {
        return disposalDay;
    }

    public void setDisposalDay(String disposalDay) {
        this.disposalDay = disposalDay;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getHookLeaderName() {
        return hookLeaderName;
    }

    public void setHookLeaderName(String hookLeaderName) {
        this.hookLeaderName = hookLeaderName;
    }

    public String getHookLeaderUnid() {
        return hookLeaderUnid;
    }

    public void setHookLeaderUnid(String hookLeaderUnid) {
        this.hookLeaderUnid = hookLeaderUnid;
    }

    public String getInfoDay() {
        return infoDay;
    }

    public void setInfoDay(String infoDay) {
        this.infoDay = infoDay;
    }

    public String getInfoNumber() {
        return infoNumber;
    }

    public void setInfoNumber(String infoNumber) {
        this.infoNumber = infoNumber;
    }

    public String getIsImportinfo() {
        return isImportinfo;
    }

    public void setIsImportinfo(String isImportinfo) {
        this.isImportinfo = isImportinfo;
    }

    public String getJiaobanTime() {
        return jiaobanTime;
    }

    public void setJiaobanTime(String jiaobanTime) {
        this.jiaobanTime = jiaobanTime;
    }

    public String getLetterType() {
        return letterType;
    }

    public void setLetterType(String letterType) {
        this.letterType = letterType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResponsibleLeaderName() {
        return responsibleLeaderName;
    }

    public void setResponsibleLeaderName(String responsibleLeaderName) {
        this.responsibleLeaderName = responsibleLeaderName;
    }

    public String getResponsibleLeaderPosition() {
        return responsibleLeaderPosition;
    }

    public void setResponsibleLeaderPosition(String responsibleLeaderPosition) {
        this.responsibleLeaderPosition = responsibleLeaderPosition;
    }

    public String getResponsiblePersonName() {
        return responsiblePersonName;
    }

    public void setResponsiblePersonName(String responsiblePersonName) {
        this.responsiblePersonName = responsiblePersonName;
    }

    public String getResponsiblePersonPhone() {
        return responsiblePersonPhone;
    }

    public void setResponsiblePersonPhone(String responsiblePersonPhone) {
        this.responsiblePersonPhone = responsiblePersonPhone;
    }

    public String getResponsiblePersonUnid() {
        return responsiblePersonUnid;
    }

    public void setResponsiblePersonUnid(String responsiblePersonUnid) {
        this.responsiblePersonUnid = responsiblePersonUnid;
    }

    public String getShushiNum() {
        return shushiNum;
    }

    public void setShushiNum(String shushiNum) {
        this.shushiNum = shushiNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getYinhuanNum() {
        return yinhuanNum;
    }

    public void setYinhuanNum(String yinhuanNum) {
        this.yinhuanNum = yinhuanNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChaoqi() {
        return chaoqi;
    }

    public void setChaoqi(String chaoqi) {
        this.chaoqi = chaoqi;
    }

    public List<Tab> getTabList() {
        return tabList;
    }

    /**
     * Passing null replaces the list with null; the getter then returns null rather than an empty
     * list, so readers should check before iterating.
     */
    public void setTabList(List<Tab> tabList) {
        this.tabList = tabList;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<String> getBtnList() {
        return btnList;
    }

    /**
     * Setting the same list into two DTOs makes them share it, so a change made through either
     * shows in both.
     */
    public void setBtnList(List<String> btnList) {
        this.btnList = btnList;
    }
}
