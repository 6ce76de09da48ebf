/*
 * Lists the repeat rules for a schedule as codes 0–6, each with a display label. getType maps a
 * label to its constant, and getTypeName maps a code to its label, each by scanning values() in
 * order.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

public enum ScheduleRepeatEnum {

    NONE(0, "不重复"),
    DAY(1, "每天"),
    WEEK(2, "每周"),
    WORKDAY(3, "每工作日"),
    TWO_WEEK(4, "每两周"),
    MONTH(5, "每月"),
    YEAR(6, "每年");

    private int code;
    private String name;

    ScheduleRepeatEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Matches the display label exactly, so "每周" gives WEEK, and any other text returns null.
     */
    public static ScheduleRepeatEnum getType(String name){
        for (ScheduleRepeatEnum contentType: ScheduleRepeatEnum.values()){
            if(contentType.getName().equals(name)){
                return contentType;
            }
        }
        return null;
    }

    /**
     * A null code gives "" and a code outside 0–6 gives null, so callers must handle both results.
     */
    public static String getTypeName(Integer code){
        if(code==null){
            return "";
        }
        for (ScheduleRepeatEnum contentType: ScheduleRepeatEnum.values()){
            if(code == contentType.getCode()){
                return contentType.getName();
            }
        }
        return null;
    }


    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
