/*
 * Parameter holder for a record id, the next node's id and a participant's id and type, each a
 * String set through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ParticipantParams extends BaseParams {
    private String id;
    private String nextNodeId;
    private String participantId;
    /**
     * Passed along unchecked, so any type value the caller gives is kept as is.
     */
    private String participantType;

    public void setId(String id) {
        this.id = id;
    }

    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setParticipantType(String participantType) {
        this.participantType = participantType;
    }
}
