/*
 * Request body shared by the create, update, delete and complete calls. Fields are filled through
 * setters. Several of them (executorUnid, type, typeUnid, typeName, remindTime, infoUnid,
 * siteUnid) have no getter, so within this class they can be set but not read back. Times are
 * epoch milliseconds.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

/**
 * 日程新建/修改/删除/完成的请求体
 */
public class ScheduleParams {

    private String id;
    private String title;
    private String content;
    private String address;
    /**
     * Primitive, so a start or end time that was never set reads as 0 rather than null.
     */
    private long startTime;
    private long endTime;
    private String remark;
    private String executorUnid;
    private String type;
    private String typeUnid;
    private String typeName;
    /**
     * The reminder and repeat fields are boxed, so null, meaning not set, stays distinct from a
     * real 0.
     */
    private Long remindTime;
    private Integer remindWay;
    private Integer repeatWay;
    /**
     * Boxed like ScheduleDetailDTO.endRepeatTime, so both sides can carry null for "no end".
     */
    private Long endRepeatTime;
    private String infoUnid;
    private String siteUnid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExecutorUnid(String executorUnid) {
        this.executorUnid = executorUnid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeUnid(String typeUnid) {
        this.typeUnid = typeUnid;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setRemindTime(Long remindTime) {
        this.remindTime = remindTime;
    }

    public Integer getRemindWay() {
        return remindWay;
    }

    public void setRemindWay(Integer remindWay) {
        this.remindWay = remindWay;
    }

    public Integer getRepeatWay() {
        return repeatWay;
    }

    public void setRepeatWay(Integer repeatWay) {
        this.repeatWay = repeatWay;
    }

    public Long getEndRepeatTime() {
        return endRepeatTime;
    }

    public void setEndRepeatTime(Long endRepeatTime) {
        this.endRepeatTime = endRepeatTime;
    }

    public void setInfoUnid(String infoUnid) {
        this.infoUnid = infoUnid;
    }

    public void setSiteUnid(String siteUnid) {
        this.siteUnid = siteUnid;
    }
}
