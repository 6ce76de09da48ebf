/*
 * Lists the ways a reminder is delivered, each as a numeric code with a display label. Lookups
 * scan values() in order.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

public enum ScheduleRemindTypeEnum {
    //提醒方式（1：系统提醒   2：短信提醒）

    SYSTEM_REMIND(1, "系统提醒"),
    MESSAGE_REMIND(2, "短信提醒");

    private int code;
    private String name;

    ScheduleRemindTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Unlike the sibling enums, this matches toString(), which is the constant name such as
     * "SYSTEM_REMIND", not the label "系统提醒". A label passed here therefore returns null.
     */
    public static ScheduleRemindTypeEnum getType(String name){
        for (ScheduleRemindTypeEnum contentType: ScheduleRemindTypeEnum.values()){
            if(contentType.toString().equals(name)){
                return contentType;
            }
        }
        return null;
    }

    /**
     * A null code gives "", and a code other than 1 or 2 gives null.
     */
    public static String getTypeName(Integer code){
        if(code==null){
            return "";
        }
        for (ScheduleRemindTypeEnum contentType: ScheduleRemindTypeEnum.values()){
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
