/*
 * Parameters for an opinion on a node: an item id, the node's id and name, the opinion text and
 * its id, and a date string. All six fields have setters only and start null, so any field that is
 * not set stays null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class CurNodeOpinionParams extends BaseParams {
    private String date;
    private String id;
    private String nodeId;
    private String nodeName;
    private String opinion;
    private String opinionId;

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

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }
}
