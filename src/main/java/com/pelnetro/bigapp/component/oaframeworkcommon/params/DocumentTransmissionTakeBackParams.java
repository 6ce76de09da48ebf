/*
 * Parameter holder for a record id, a receipt id and the receiving department's name, plus free
 * content and a date, each set through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class DocumentTransmissionTakeBackParams extends BaseParams {
    private String content;
    /**
     * Kept exactly as the caller supplies it, so no date format is checked or parsed here.
     */
    private String date;
    private String id;
    private String receiptDeptName;
    private String receiptId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReceiptDeptName(String receiptDeptName) {
        this.receiptDeptName = receiptDeptName;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
