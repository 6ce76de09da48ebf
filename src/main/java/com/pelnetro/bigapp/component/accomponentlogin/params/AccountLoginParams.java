package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of the v2 pwd-login: sign-in by account name and lower-case MD5 password.
 */
public class AccountLoginParams extends BaseParams {

    private String account;
    private String pwd;
    private int loginType;
    private String pushClientId;

    public void setAccount(String account) {
        this.account = account;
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
}
