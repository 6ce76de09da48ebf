package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * Answer of third-login: whether the third-party account is bound to a user (then "dto" holds the
 * login result), else the id to bind a phone to.
 */
public class ThirdLoginResultDTO {

    private boolean bindUser;
    private String thirdUnid;

    public boolean isBindUser() {
        return bindUser;
    }

    public String getThirdUnid() {
        return thirdUnid;
    }
}
