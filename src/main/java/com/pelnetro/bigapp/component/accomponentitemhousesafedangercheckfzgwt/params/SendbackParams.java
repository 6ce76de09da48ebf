package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/** Body of return for rework: the record id, the picked stages, comma-joined, and the reason. */
public class SendbackParams extends BaseParams {
    private String id;
    private String nextNodeId;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setNextNodeId(String nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
