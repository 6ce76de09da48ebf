/*
 * Converts between gender codes and their Chinese display names by a linear search over the two
 * constants; neither lookup throws, so an unknown input comes back as the empty string or 0.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

/**
 * 性别: 代码与显示名
 */
public enum GenderType {
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int code;
    private final String value;

    GenderType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    /** 代码的显示名; 未知代码为空串 */
    public static String getValue(int code) {
        for (GenderType type : values()) {
            if (type.code == code) {
                return type.value;
            }
        }
        return "";
    }

    /** 显示名的代码; 未知名称为 0 */
    public static int getCode(String value) {
        for (GenderType type : values()) {
            // String.equals on the constant's name, so a null argument matches nothing and getCode
            // returns 0.
            if (type.value.equals(value)) {
                return type.code;
            }
        }
        return 0;
    }
}
