/*
 * Parameter holder for a record id, a separate document id, content and a remark, each a String
 * set through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class MeetingFeedbackParams extends BaseParams {
    private String content;
    /**
     * Kept apart from id, so the request can name two different records.
     */
    private String docId;
    private String id;
    private String remark;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
