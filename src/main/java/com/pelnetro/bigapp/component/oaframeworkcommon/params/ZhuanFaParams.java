/*
 * Parameter holder for a forward step: the record id, the current node's id and name, the target
 * user's id and name, opinion content, a type and a date. All values are set through setters, and
 * the current node and the id can also be read back.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ZhuanFaParams extends BaseParams {
    private String curNodeId;
    private String curNodeName;
    private String date;
    private String id;
    private String opinionContent;
    private String type;
    /**
     * The target's id and name are set independently, so nothing here keeps them matched.
     */
    private String userId;
    private String userName;

    /**
     * Readable so a handler can tell which node the forward was made from.
     */
    public String getCurNodeId() {
        return curNodeId;
    }

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public String getCurNodeName() {
        return curNodeName;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
