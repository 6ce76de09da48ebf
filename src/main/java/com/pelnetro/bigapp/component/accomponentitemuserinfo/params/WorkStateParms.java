/*
 * Request parameters for changing work status; write-only here, with the status code carried as a
 * string beside the user's own text.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.params;

/**
 * 修改工作状态参数
 */
public class WorkStateParms {
    private String workStatus;
    private String selfDefinedContent;

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setSelfDefinedContent(String selfDefinedContent) {
        this.selfDefinedContent = selfDefinedContent;
    }
}
