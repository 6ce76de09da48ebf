/*
 * Pairs a list of attachments with a list of form field items, both exposed only through getters;
 * either is null when never set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.pelnetro.common.utils.form.BaseFieldItem;
import java.io.Serializable;
import java.util.List;

public class DocumentFeedbackDetailDTO implements Serializable {
    private List<Attachment> attachmentList;
    private List<BaseFieldItem> fieldList;

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public List<BaseFieldItem> getFieldList() {
        return fieldList;
    }
}
