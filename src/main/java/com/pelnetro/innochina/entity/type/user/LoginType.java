/*
 * Two login modes, each with a fixed int code: PWD gives 1 and SMS gives 2.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * 登录方式
 */
public enum LoginType {
    PWD(1),
    SMS(2);

    private final int code;

    LoginType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
