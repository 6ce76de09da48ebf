package com.pelnetro.bigapp.component.accomponentitemcommonopinion.dto;

/**
 * One common opinion of the signed-in user: its id and text; edit marks a row being edited in place.
 */
public class OpinionListDTO {

    private String id;
    private String opinion;
    private boolean edit;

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

    public boolean isEdit() {
        return edit;
    }
}
