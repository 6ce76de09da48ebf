/*
 * Parameter holder for a transfer step: the record and instance ids, a node's id and name, opinion
 * content, the receiving user's id, a type, a date and a map of extra parameters. All values are
 * set through setters; the id, node id and node name can also be read back.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import java.util.Map;

public class ZhuanBanParams extends BaseParams {
    private String date;
    /**
     * Stored by reference, so the caller's later changes to the map show through here; null until
     * set.
     */
    private Map<String, String> daynamicParams;
    private String id;
    private String instanceId;
    private String nodeId;
    private String nodeName;
    private String opinionContent;
    /**
     * A single user id; nothing here checks that it differs from the current user.
     */
    private String transferUserId;
    private String type;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        this.daynamicParams = daynamicParams;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * The node id and name have getters, so a handler can read back which node the transfer starts
     * from.
     */
    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public void setTransferUserId(String transferUserId) {
        this.transferUserId = transferUserId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
