/*
 * Describes one department entry in a take-back dialog: the unsigned names and ids, the dialog
 * title text and a receipt id. The unsigned values are typed Object, so callers must cast them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

public class TakeBackListDTO {


    /**
     * 弹框里面待签收的完整名称，比如：
     用户名(综合业务部)--->未签收
     */
    private Object noSignName;

    /**
     * Typed Object like noSignName, so any value fits and a wrong type shows up only when a caller
     * casts it.
     */
    private Object noSignId;

    /**
     * 弹框标题，比如：是否收回部门：综合业务部？
     */
    private String receiptDeptName;

    private String receiptId;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptDeptName() {
        return receiptDeptName;
    }

    public void setReceiptDeptName(String receiptDeptName) {
        this.receiptDeptName = receiptDeptName;
    }

    public Object getNoSignId() {
        return noSignId;
    }

    public void setNoSignId(Object noSignId) {
        this.noSignId = noSignId;
    }

    public Object getNoSignName() {
        return noSignName;
    }

    public void setNoSignName(Object noSignName) {
        this.noSignName = noSignName;
    }
}
