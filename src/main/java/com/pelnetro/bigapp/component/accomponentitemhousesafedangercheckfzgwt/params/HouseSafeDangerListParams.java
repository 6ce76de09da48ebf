package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/** Body of the hazard report list: which list (db, zb, yxh, all, banli). */
public class HouseSafeDangerListParams extends BaseParams {
    private String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }
}
