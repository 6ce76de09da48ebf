/*
 * Parameter holder for a record id, three int counters and a nested FlowSendParams. A single
 * request built from it can carry both these values and a full flow-send payload.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class IssueTerminateParams extends BaseParams {
    /**
     * The int fields adopt, frequency and session read 0 until their setters are called.
     */
    private int adopt;
    private int frequency;
    private String id;
    /**
     * Holds the caller's FlowSendParams instance by reference, so later edits to that object show
     * through here.
     */
    private FlowSendParams params;
    private int session;

    public void setAdopt(int adopt) {
        this.adopt = adopt;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParams(FlowSendParams params) {
        this.params = params;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
