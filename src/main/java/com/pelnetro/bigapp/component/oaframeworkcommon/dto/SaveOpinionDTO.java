/*
 * A boolean result, which is false when absent, and a uuid string. The boolean is read through
 * getResult rather than an is-prefixed getter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class SaveOpinionDTO implements Serializable {
    private boolean result;
    private String uuid;

    public boolean getResult() {
        return result;
    }

    public String getUuid() {
        return uuid;
    }
}
