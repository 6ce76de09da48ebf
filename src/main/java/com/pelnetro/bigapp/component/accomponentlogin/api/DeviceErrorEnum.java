/*
 * Maps the result codes of new-device verification and review to the user messages for them, with
 * lookups by code.
 */
package com.pelnetro.bigapp.component.accomponentlogin.api;

public enum DeviceErrorEnum {
    /**
     * This message holds a {1} placeholder that nothing in this enum fills, so callers must
     * substitute the remaining attempts.
     */
    DEVICE_VERTIFY_CODE_WRONG(2040111,"验证码错误！您的剩余尝试次数为{1}次"),
    DEVICE_VERTIFY_CODE_MAX_WRONG(2040112,"您已达到错误上限，请重新登录"),
    DEVICE_MAX_NUM_WRONG(2040113,"校验成功，待管理员审核后会以短信形式通知到您"),
    CHECK_MESSAGE_ERROR(2040117,"校验验证码失败"),
    CHECK_DEVICE_WAIT(2040118,"新设备申请审核中，请耐心等待"),
    CHECK_DEVICE_ALLOW(2040119,"新设备申请通过，请返回登录"),
    CHECK_DEVICE_ERROR(2040120,"新设备申请审核不通过，如有异议，请联系管理员");
    private int no;
    private String name;

    private DeviceErrorEnum(int no, String name) {
        this.no = no;
        this.name = name;
    }
    /**
     * 根据no返回对应的枚举
     * @param code
     * @return
     */
    public static DeviceErrorEnum getType(String code){
        // Matches by exact string equality on the decimal code, so "2040118" returns
        // CHECK_DEVICE_WAIT while "02040118" or " 2040118" return null.
        for (DeviceErrorEnum statusTypeEnum : DeviceErrorEnum.values()) {
            if ((statusTypeEnum.getNo()+"").equals(code)) {
                return statusTypeEnum;
            }
        }
        return null;
    }
    /**
     * 根据no返回对应的name
     * @param type
     * @return
     */
    public static String getTypeName(int type){
        // Returns the message for a numeric code, or null when no constant has it.
        for (DeviceErrorEnum statusTypeEnum : DeviceErrorEnum.values()) {
            if (type == statusTypeEnum.getNo()) {
                return statusTypeEnum.getName();
            }
        }
        return null;
    }

    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }
}
