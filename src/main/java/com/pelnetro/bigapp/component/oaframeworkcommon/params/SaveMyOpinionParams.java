/*
 * Parameter holder for a record id and an opinion text, both set through setters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SaveMyOpinionParams extends BaseParams {
    private String id;
    private String opinion;

    public void setId(String id) {
        this.id = id;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
