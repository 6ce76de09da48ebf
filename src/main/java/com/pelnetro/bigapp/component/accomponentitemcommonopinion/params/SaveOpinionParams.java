package com.pelnetro.bigapp.component.accomponentitemcommonopinion.params;

/**
 * Body of saving (no id) or changing (with id) one opinion.
 */
public class SaveOpinionParams {

    private String id;
    private String opinion;

    public void setId(String id) {
        this.id = id;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
