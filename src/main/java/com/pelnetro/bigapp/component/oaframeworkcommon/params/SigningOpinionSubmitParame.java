/*
 * Request bean on top of BaseParams with lordSent and copySent id/name pairs, an id, a department
 * id and name, an addTime, an opinion, a date and a string map. Fields are declared among the
 * methods, which Java permits; none has an initializer, so all start null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

/**
 * @Description: 批件操作参数
 */
public class SigningOpinionSubmitParame extends BaseParams {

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

    private String id;
    /**
     * 领导的单位id
     */
    private String noticeDeptId;
    /**
     * 领导的单位名字
     */
    private String noticeDeptName;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * addTime is an unparsed string returned exactly as it was set.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    private String addTime;
    /**
     * 意见
     */
    private String opinion;

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * Sets only noticeDeptName and addTime; every other field, including the map, stays null until
     * it is set.
     */
    public SigningOpinionSubmitParame(String noticeDeptName, String addTime) {
        this.noticeDeptName = noticeDeptName;
        this.addTime = addTime;
    }
    /**
     * Needed alongside the two-argument constructor, because declaring that one removes Java's
     * implicit no-argument constructor.
     */
    public SigningOpinionSubmitParame() {

    }

    /**
     * 动态参数
     */
    private Map<String, String> daynamicParams;

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    /**
     * Stores the map reference passed in, not a copy.
     */
    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The date field is separate from addTime; each has its own accessors, and neither is derived
     * from the other.
     */
    private String date;
}
