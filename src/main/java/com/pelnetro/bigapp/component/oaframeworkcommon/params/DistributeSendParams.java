/*
 * Pairs an item id with a department id and name, a feedback date and a needFeedBack value.
 * Setters only.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class DistributeSendParams extends BaseParams {
    private String deptId;
    private String deptName;
    /**
     * A plain string; no date format is checked.
     */
    private String feedBackDate;
    private String id;
    /**
     * An int rather than a boolean, so it reads 0 when never set.
     */
    private int needFeedBack;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setFeedBackDate(String feedBackDate) {
        this.feedBackDate = feedBackDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedFeedBack(int needFeedBack) {
        this.needFeedBack = needFeedBack;
    }
}
