/*
 * Holds an opinion's content and its id, both exposed only through getters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class EvaluateOpinionDTO implements Serializable {
    private String content;
    private String id;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }
}
