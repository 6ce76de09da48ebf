/*
 * Holds a login result: user id, nickname and phone are read-only, while the int defaultPwd can be
 * both read and set.
 */
package com.pelnetro.innochina.entity.dto.user;

public class LoginResultDTO {
    private String userId;
    private String nickname;
    private String phone;
    /**
     * An int that stays 0 until set.
     */
    private int defaultPwd;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public int getDefaultPwd() {
        return defaultPwd;
    }

    public void setDefaultPwd(int defaultPwd) {
        this.defaultPwd = defaultPwd;
    }
}
