/*
 * An id paired with opinion text, both settable and readable. FlowRevokeDTO carries a list of
 * these.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class OpinionListDTO implements Serializable {
    private String id;
    /**
     * Free text; null or empty values are stored as given.
     */
    private String opinion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
