/*
 * Parameter holder for an opinion given on someone else's behalf: the record id, the node's id and
 * name, the opinion text, a date, and the represented user's id and name. Each value is set
 * through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class RepresentOpinionParams extends BaseParams {
    private String date;
    private String id;
    private String nodeId;
    private String nodeName;
    private String opinion;
    /**
     * The id and name of the represented user are set independently, so nothing here keeps the two
     * in step.
     */
    private String representUserId;
    private String representUserName;

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setRepresentUserId(String representUserId) {
        this.representUserId = representUserId;
    }

    public void setRepresentUserName(String representUserName) {
        this.representUserName = representUserName;
    }
}
