package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of send-mail-code (email) and reset-pwd-mail (email, code, MD5 password).
 */
public class MailPwdParams extends BaseParams {

    private String email;
    private String password;
    private String code;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
