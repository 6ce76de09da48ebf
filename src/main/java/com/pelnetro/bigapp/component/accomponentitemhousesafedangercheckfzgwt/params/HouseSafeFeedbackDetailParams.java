package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/** Body of one stage feedback's detail: the feedback id and its stage (info, disposal, check). */
public class HouseSafeFeedbackDetailParams extends BaseParams {
    private String id;
    private String listType;

    public void setId(String id) {
        this.id = id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
