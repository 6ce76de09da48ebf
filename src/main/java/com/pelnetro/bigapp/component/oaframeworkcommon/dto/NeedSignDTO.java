/*
 * Pairs an id with a flag saying whether it needs signing. The flag starts false until set, and
 * SignInDTO holds the same two values.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

public class NeedSignDTO {
    private String id;
    private boolean needSign;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }
}
