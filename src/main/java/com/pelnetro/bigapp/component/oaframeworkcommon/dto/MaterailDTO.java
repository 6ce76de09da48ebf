/*
 * Describes one material item tied to a workflow: its link id, material id, name, amount,
 * receiving way, state, requesting department info and a selection flag. Every value except the
 * flag is a string, so amount is never checked as a number.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class MaterailDTO implements Serializable {
    /**
     * Fixed so serialized copies stay readable after recompiles. Change it only when older
     * serialized data must stop matching.
     */
    private static final long serialVersionUID = 8349793776666629268L;

    /**
     * 材料关联id
     */
    private String id;
    /**
     * 材料Id
     */
    private String materailId;

    /**
     * 材料名称
     */
    private String name;

    /**
     * 材料数量
     */
    private String amount;

    /**
     * 接收方式
     */
    private String receiveWay;

    /**
     * 材料的状态
     */
    private String state;

    /**
     * 材料需求部门信息
     */
    private String requestInfo;

    /**
     * Exposed through isSelect and setSelect, so bean-style tools name the property select while
     * the field keeps the name isSelect. It starts false.
     */
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiveWay() {
        return receiveWay;
    }

    public void setReceiveWay(String receiveWay) {
        this.receiveWay = receiveWay;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMaterailId() {
        return materailId;
    }

    public void setMaterailId(String materailId) {
        this.materailId = materailId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(String requestInfo) {
        this.requestInfo = requestInfo;
    }
}
