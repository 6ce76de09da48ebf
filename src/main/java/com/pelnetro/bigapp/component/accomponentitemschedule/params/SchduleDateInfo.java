/*
 * Holds the data for one day cell in the schedule calendar: its date, its lunar-calendar text, its
 * year, month and day numbers, display flags, and an attached ScheduleListDTO.
 * DateInfoUtils.getDateInfo fills the date fields and the lunar text, and getDades marks today as
 * current and selected. getContent builds its label from date on first use and keeps that label in
 * content.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

import android.text.TextUtils;

import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleListDTO;

import java.util.Calendar;
import java.util.Date;

public class SchduleDateInfo {

    ScheduleListDTO scheduleListDTO;

    /**
     * 内容  日期
     */
    String content;

    /**
     * 日期
     */
    Date date;

    /**
     * 农历
     */
    String lunarCalendar;

    /**
     * DateInfoUtils stores the month as 1–12, because it adds 1 to the 0-based Calendar.MONTH.
     */
    int year;
    int month;
    int day;

    /**
     * 是否是当前日的标记
     */
    boolean isCurrentDay = false;

    /**
     * 当前选中日标记
     */
    boolean isSelect = false;

    /**
     * schedule, rist and work are plain flags that are set and read only through their accessors,
     * and all of them start false.
     */
    boolean schedule = false;

    boolean rist = false;

    boolean work = false;

    public ScheduleListDTO getScheduleListDTO() {
        return scheduleListDTO;
    }

    public void setScheduleListDTO(ScheduleListDTO scheduleListDTO) {
        this.scheduleListDTO = scheduleListDTO;
    }

    public String getContent() {
        // When content is null or empty, the label is the day of month of date, so a date on the
        // 7th gives "7". The label is then stored, so date must be set first, because
        // Calendar.setTime with null throws.
        if(TextUtils.isEmpty(content)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            content = String.valueOf(calendar.get(Calendar.DATE));
        }
        return content;
    }

    /**
     * The derived label is cached, so a later setDate leaves content unchanged unless content is
     * reset to empty, and resetting it brings back the derived label.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(String lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSchedule() {
        return schedule;
    }

    public void setSchedule(boolean schedule) {
        this.schedule = schedule;
    }

    public boolean isRist() {
        return rist;
    }

    public void setRist(boolean rist) {
        this.rist = rist;
    }

    public boolean isWork() {
        return work;
    }

    public void setWork(boolean work) {
        this.work = work;
    }
}
