package com.pelnetro.bigapp.component.accomponentitemcommonopinion.params;

import java.util.List;

/**
 * Body of saving the whole list in its new order: the texts, first to last.
 */
public class SaveBatchOpinionParams {

    private List<String> opinionList;

    public void setOpinionList(List<String> opinionList) {
        this.opinionList = opinionList;
    }
}
