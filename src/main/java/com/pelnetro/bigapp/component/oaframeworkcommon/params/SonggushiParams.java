/*
 * Parameter holder for a flow step: the record id, the current node's id and name, the next user's
 * id and name, an opinion given as text and as an id, a title, a date and an SMS switch. Each
 * value is a String set through its own setter, and nothing here checks the fields against one
 * another.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SonggushiParams extends BaseParams {
    private String curNodeId;
    private String curNodeName;
    private String date;
    private String id;
    /**
     * The next user's id and name are set separately, so nothing here keeps them matched.
     */
    private String nextUserId;
    private String nextUserName;
    private String opinion;
    private String opinionId;
    /**
     * A String, unlike the int sendSms in FlowSendParams, so callers of the two classes pass this
     * flag in different forms.
     */
    private String switchSms;
    private String title;

    public void setCurNodeId(String curNodeId) {
        this.curNodeId = curNodeId;
    }

    public void setCurNodeName(String curNodeName) {
        this.curNodeName = curNodeName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextUserId(String nextUserId) {
        this.nextUserId = nextUserId;
    }

    public void setNextUserName(String nextUserName) {
        this.nextUserName = nextUserName;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setOpinionId(String opinionId) {
        this.opinionId = opinionId;
    }

    public void setSwitchSms(String switchSms) {
        this.switchSms = switchSms;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
