/*
 * Parameter holder for a record id and a node's id and name, each set through its own setter with
 * no check on its value.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class GetOpinionParams extends BaseParams {
    private String id;
    private String nodeId;
    private String nodeName;

    public void setId(String id) {
        this.id = id;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
}
