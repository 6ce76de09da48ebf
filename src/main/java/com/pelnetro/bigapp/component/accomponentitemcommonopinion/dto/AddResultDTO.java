package com.pelnetro.bigapp.component.accomponentitemcommonopinion.dto;

/**
 * Answer to saving an opinion: whether it was added (false when the text already exists) and its
 * new id.
 */
public class AddResultDTO {

    private boolean result;
    private String uuid;

    public boolean isResult() {
        return result;
    }

    public String getUuid() {
        return uuid;
    }
}
