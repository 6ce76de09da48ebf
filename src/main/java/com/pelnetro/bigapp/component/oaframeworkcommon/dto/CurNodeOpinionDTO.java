/*
 * Holds an opinion's text and its id, exposed only through getters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class CurNodeOpinionDTO implements Serializable {
    private String content;
    private String opinionId;

    public String getContent() {
        return content;
    }

    public String getOpinionId() {
        return opinionId;
    }
}
