/*
 * Parameter holder with a single type String, set through its setter and not checked here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FenFaPageParams extends BaseParams {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
