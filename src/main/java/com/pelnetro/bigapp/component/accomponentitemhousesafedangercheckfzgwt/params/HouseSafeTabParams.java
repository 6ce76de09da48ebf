package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/** Body of the detail's tab data: the tabs to fill and the record id. */
public class HouseSafeTabParams extends BaseParams {
    private List<Tab> tab;
    private String strId;

    public void setTab(List<Tab> tab) {
        this.tab = tab;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }
}
