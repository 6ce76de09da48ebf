package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of the assignment list: listType 1 to 6, sent as a string.
 */
public class HandOverListParams extends BaseParams {

    private String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
