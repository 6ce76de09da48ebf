/*
 * Parameter holder for a record id, a title and the next user's id, each a String set through its
 * own setter and not checked here.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class RemindToReadParams extends BaseParams {
    private String id;
    private String nextUserId;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
