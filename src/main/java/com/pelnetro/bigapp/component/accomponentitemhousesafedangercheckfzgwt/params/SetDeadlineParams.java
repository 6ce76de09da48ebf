/*
 * Carries a record id and three time limits as strings, read and written through accessors that do
 * no parsing or checks, so any format or null is passed on unchanged.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SetDeadlineParams extends BaseParams {
    private String id;//id
    /**
     * Kept as a String rather than a number, so whoever reads this value must parse it.
     */
    private String infoDay;//核查期限
    private String disposalDay;//安全隐患整改期限
    private String checkDay;//复查期限

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoDay() {
        return infoDay;
    }

    public void setInfoDay(String infoDay) {
        this.infoDay = infoDay;
    }

    public String getDisposalDay() {
        return disposalDay;
    }

    public void setDisposalDay(String disposalDay) {
        this.disposalDay = disposalDay;
    }

    public String getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }
}
