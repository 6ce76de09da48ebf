/*
 * Defines the reminder choices for a schedule. Each constant pairs a numeric code, a display label
 * and an offset in milliseconds before the start time. Lookups scan values() in order, either by
 * exact label or by code.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

public enum ScheduleRemindEnum {

    /**
     * NONE carries a null offset, so callers of getTime must tell null (no reminder) apart from
     * START's 0L (remind at the start).
     */
    NONE(0, "无", null),
    START(1, "日程开始时", 0L),
    /**
     * 5 * 60 * 1000L is 300000 ms, and the L suffix makes the arithmetic long.
     */
    BEFORE_FIVE(2, "提前5分钟", 5 * 60 * 1000L),
    BEFORE_FIFTEEN(3, "提前15分钟", 15 * 60 * 1000L),
    BEFORE_THIRTY(4, "提前30分钟", 30 * 60 * 1000L),
    BEFORE_HOUR(5, "提前1小时", 60 * 60 * 1000L),
    BEFORE_DAY(6, "提前1天", 24 * 60 * 60 * 1000L);

    private int code;
    private String name;
    private Long time;

    ScheduleRemindEnum(int code, String name, Long time) {
        this.code = code;
        this.name = name;
        this.time = time;
    }

    /**
     * Matches the display label exactly, for example "提前5分钟" gives BEFORE_FIVE, and returns null
     * when no label matches.
     */
    public static ScheduleRemindEnum getType(String name){
        for (ScheduleRemindEnum contentType: ScheduleRemindEnum.values()){
            if(contentType.getName().equals(name)){
                return contentType;
            }
        }
        return null;
    }

    /**
     * A null code gives "", while an unknown code such as 9 gives null.
     */
    public static String getTypeName(Integer code){
        if(code==null){
            return "";
        }
        for (ScheduleRemindEnum contentType: ScheduleRemindEnum.values()){
            if(code == contentType.getCode()){
                return contentType.getName();
            }
        }
        return null;
    }


    /**
     * Returns null in three cases: a null code, an unknown code, and code 0 (NONE). Callers cannot
     * tell these apart by the result.
     */
    public static Long getTime(Integer code){
        if(code==null){
            return null;
        }
        for (ScheduleRemindEnum contentType: ScheduleRemindEnum.values()){
            if(code == contentType.getCode()){
                return contentType.getTime();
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

    public Long getTime() {
        return time;
    }
}
