/*
 * Carries the sign-in input: phone, password, login mode as a raw int, push client id and
 * vertifyCode. Each setter stores its value unchecked, so loginType stays 0 and the strings stay
 * null until they are set.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class LoginParams extends BaseParams {
    private String phone;
    private String pwd;
    private int loginType;
    private String pushClientId;
    private String vertifyCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }
}
