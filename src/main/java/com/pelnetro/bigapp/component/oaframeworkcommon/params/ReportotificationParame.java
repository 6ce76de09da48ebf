/*
 * Request bean on top of BaseParams that holds recipient id/name pairs, an id, a department id and
 * name, an opinion, a representative switch and user id, a date and a string map. It can be
 * created empty or through a ten-argument constructor; either way, date and daynamicParams stay
 * null until their setters run.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * 批件动态参数
 */
public class ReportotificationParame extends BaseParams {

    /**
     * 主送人id
     */
    private String lordSentId;
    /**
     * 主送人名字
     */
    private String lordSentName;
    /**
     * 抄送人id
     */
    private String copySentId;
    /**
     * 抄送人名字
     */
    private String copySentName;
    /**
     * id
     */
    private String id;
    /**
     * 领导的单位id
     */
    private String noticeDeptId;
    /**
     * 领导的单位名字
     */
    private String noticeDeptName;
    /**
     * 意见
     */
    private String opinion;
    /**
     * 代表开关
     */
    private String representativeSwitch;
    /**
     * 代表用户id
     */
    private String representativeUserId;
    /**
     * 签收日期
     */
    private String date;

    /**
     * 动态参数
     */
    private Map<String, String> daynamicParams;

    public ReportotificationParame() {

    }

    /**
     * Assigns the ten arguments straight to fields in parameter order; since most are Strings of
     * similar meaning, swapping two arguments at a call site compiles and goes unnoticed.
     */
    public ReportotificationParame(String lordSentId, String lordSentName, String copySentId, String copySentName, String id, String noticeDeptId, String noticeDeptName, String opinion, String representativeSwitch, String representativeUserId) {
        this.lordSentId = lordSentId;
        this.lordSentName = lordSentName;
        this.copySentId = copySentId;
        this.copySentName = copySentName;
        this.id = id;
        this.noticeDeptId = noticeDeptId;
        this.noticeDeptName = noticeDeptName;
        this.opinion = opinion;
        this.representativeSwitch = representativeSwitch;
        this.representativeUserId = representativeUserId;
    }

    /**
     * Ids and names for lordSent and copySent are separate strings, so the caller must set each
     * pair together to keep it consistent.
     */
    public String getLordSentId() {
        return lordSentId;
    }

    public void setLordSentId(String lordSentId) {
        this.lordSentId = lordSentId;
    }

    public String getLordSentName() {
        return lordSentName;
    }

    public void setLordSentName(String lordSentName) {
        this.lordSentName = lordSentName;
    }

    public String getCopySentId() {
        return copySentId;
    }

    public void setCopySentId(String copySentId) {
        this.copySentId = copySentId;
    }

    public String getCopySentName() {
        return copySentName;
    }

    public void setCopySentName(String copySentName) {
        this.copySentName = copySentName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeDeptId() {
        return noticeDeptId;
    }

    public void setNoticeDeptId(String noticeDeptId) {
        this.noticeDeptId = noticeDeptId;
    }

    public String getNoticeDeptName() {
        return noticeDeptName;
    }

    public void setNoticeDeptName(String noticeDeptName) {
        this.noticeDeptName = noticeDeptName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * representativeSwitch is a String, not a boolean, so no fixed set of values is enforced here.
     */
    public String getRepresentativeSwitch() {
        return representativeSwitch;
    }

    public void setRepresentativeSwitch(String representativeSwitch) {
        this.representativeSwitch = representativeSwitch;
    }

    /**
     * representativeUserId is stored regardless of representativeSwitch; the class does not tie
     * the two together.
     */
    public String getRepresentativeUserId() {
        return representativeUserId;
    }

    public void setRepresentativeUserId(String representativeUserId) {
        this.representativeUserId = representativeUserId;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    /**
     * Keeps the caller's map reference, not a copy, so later changes to that map appear here.
     */
    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stored as an unparsed string, and nothing checks its format.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
