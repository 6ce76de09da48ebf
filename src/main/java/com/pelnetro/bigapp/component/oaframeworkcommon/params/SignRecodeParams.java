/*
 * Parameter holder for a record id, a sign id, a title and a type, each a String set through its
 * own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SignRecodeParams extends BaseParams {
    private String id;
    private String signId;
    private String title;
    /**
     * Passed along unchecked, so any type value the caller gives is kept as is.
     */
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
