/*
 * Lists the schedule status codes 0–4 with their display labels. Statuses can be looked up by
 * label, by code to a constant, or by code to a label, and each lookup scans values() in order.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.params;

public enum ScheduleStatusEnum {

    /**
     * 日程状态(0: 未完成,1: 已完成,2: 未开始,3: 进行中,4: 已逾期)
     */
    NO_FINISH(0, "未完成"),
    FINISH(1, "已完成"),
    NO_START(2, "未开始"),
    START(3, "进行中"),
    OVER(4, "已逾期");

    private int code;
    private String name;

    ScheduleStatusEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public static ScheduleStatusEnum getType(String name){
        for (ScheduleStatusEnum contentType: ScheduleStatusEnum.values()){
            if(contentType.getName().equals(name)){
                return contentType;
            }
        }
        return null;
    }

    /**
     * A null code defaults to NO_START rather than null, while an unknown code such as 7 still
     * returns null. getType(3), for example, gives START.
     */
    public static ScheduleStatusEnum getType(Integer code){

        if(code==null){
            return NO_START;
        }

        for (ScheduleStatusEnum contentType: ScheduleStatusEnum.values()){
            // The Integer code is unboxed for this comparison, which is safe because null was
            // already handled above.
            if(contentType.getCode()==code){
                return contentType;
            }
        }
        return null;
    }

    /**
     * Unlike getType(Integer), a null code here gives "" rather than NO_START's label.
     */
    public static String getTypeName(Integer code){
        if(code==null){
            return "";
        }
        for (ScheduleStatusEnum contentType: ScheduleStatusEnum.values()){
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
