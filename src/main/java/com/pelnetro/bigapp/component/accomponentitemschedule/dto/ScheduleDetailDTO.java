/*
 * Carries one schedule both for display and for edit comparison. Remind and repeat codes are
 * stored as nullable Integers and turned into labels through the params enums. Epoch-millisecond
 * times are formatted to text on each call. equals and hashCode cover only the form-editable
 * values listed in formValues, so status, deletion, creator, department and infoUnid changes never
 * make two instances differ.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleRemindEnum;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleRepeatEnum;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleStatusEnum;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 日程详情（也是全部日程列表的行）。equals 比较表单可改的字段，用于判断修改前后是否有变化。
 */
public class ScheduleDetailDTO implements Serializable {

    private String id;
    private String title;
    private String content;
    private String address;
    private String typeName;
    private String typeUnid;
    private String executorName;
    private String executorUnid;
    private long startTime;
    private long endTime;
    private String remark;
    private String remindType;
    /**
     * Nullable, unlike status; null and 0 are different values for equals.
     */
    private Integer remindWay;
    private Integer repeatWay;
    /**
     * Boxed, so null means "no end" rather than the epoch; Arrays.equals compares it by value.
     */
    private Long endRepeatTime;
    /**
     * Excluded from equals; getDeleted autoboxes it to Boolean.
     */
    private boolean deleted;
    private int status;
    private boolean selfCreate;
    private boolean sameDay;
    private String creatorName;
    private String deptName;
    private String infoUnid;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeUnid() {
        return typeUnid;
    }

    public void setTypeUnid(String typeUnid) {
        this.typeUnid = typeUnid;
    }

    public String getExecutorName() {
        return executorName;
    }

    public void setExecutorName(String executorName) {
        this.executorName = executorName;
    }

    public String getExecutorUnid() {
        return executorUnid;
    }

    public void setExecutorUnid(String executorUnid) {
        this.executorUnid = executorUnid;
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

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public void setRemindWay(Integer remindWay) {
        this.remindWay = remindWay;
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

    /**
     * The label is looked up from the raw code, so a code missing from the enum gets whatever
     * getTypeName returns for it.
     */
    public String getRemindWayCn() {
        return ScheduleRemindEnum.getTypeName(remindWay);
    }

    public String getRepeatWayCn() {
        return ScheduleRepeatEnum.getTypeName(repeatWay);
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCn() {
        return ScheduleStatusEnum.getTypeName(status);
    }

    public boolean getSelfCreate() {
        return selfCreate;
    }

    public boolean getSameDay() {
        return sameDay;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getInfoUnid() {
        return infoUnid;
    }

    /**
     * Uses the device's default time zone, so the same startTime can show a different wall-clock
     * time on devices set to other zones.
     */
    public String getStartTimeStr() {
        return format(startTime, "yyyy-MM-dd HH:mm");
    }

    public String getEndTimeStr() {
        return format(endTime, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date part of startTime only, so a schedule spanning several days is keyed to the day it
     * begins.
     */
    public String getDateStr() {
        return format(startTime, "yyyy-MM-dd");
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads. Locale.CHINA fixes locale-dependent symbols, but the time zone stays the device
     * default.
     */
    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScheduleDetailDTO)) {
            return false;
        }
        // Arrays.equals compares element by element with equals, so boxed longs compare by value
        // and two nulls in the same slot match.
        return Arrays.equals(formValues(), ((ScheduleDetailDTO) o).formValues());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal instances hash alike. Changing any listed
        // field changes the hash, so an instance should not be mutated while it is a key in a
        // hash-based collection.
        return Arrays.hashCode(formValues());
    }

    /**
     * A field edited on the form has to be added here; otherwise a change to that field alone
     * leaves the before and after objects equal. The order only affects hashCode.
     */
    private Object[] formValues() {
        return new Object[]{id, title, content, address, typeName, typeUnid, executorName, executorUnid,
                startTime, endTime, remark, remindType, remindWay, repeatWay, endRepeatTime};
    }
}
