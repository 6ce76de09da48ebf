/*
 * Parameter holder for a record id, the next user's id and a type String, each set through its own
 * setter with no check on its value.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class FeedbackRoomUrgeParams extends BaseParams {
    private String id;
    private String nextUserId;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
