package com.pelnetro.bigapp.component.accomponentitemchangeaccount.params;

/**
 * Body of binding an account: the account that has just signed in and its session token.
 */
public class BindLoginParams {

    private String userId;
    private String userTokenId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }
}
