package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/** Body of a stage feedback: its id, the chosen status, the remark and the stage (info, disposal, check). */
public class HouseSafeFeedbackParams extends BaseParams {
    private String id;
    private String checkStatus;
    private String remark;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
