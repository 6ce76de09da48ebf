/*
 * Pairs an id with a need-sign flag. Both are package-private, so code in this package can reach
 * them directly. needSign starts false.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

public class SignInDTO {

    String id;

    boolean needSign;

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
