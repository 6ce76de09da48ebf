package com.pelnetro.common.service;

/**
 * How a service entry shows a reminder: not at all, as a tip, or as a corner sign (image).
 */
public enum RemindStyleTypeEnum {
    NONE(0),
    TIPS(1),
    CORNER_SIGN(2);

    private final int code;

    RemindStyleTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the type with that code, or null for an unknown code
     */
    public static RemindStyleTypeEnum getTypeByCode(int code) {
        for (RemindStyleTypeEnum type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
