/*
 * Parameter holder for a record id and the ids of the users to forward to.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class MeetingNoticeForwardParams extends BaseParams {
    private String id;
    /**
     * A single String; how several user ids are joined inside it is left to the caller.
     */
    private String userIds;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
