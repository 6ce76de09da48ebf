/*
 * Mutable request bean that adds two strings to BaseParams; both start null, and each setter
 * stores its argument without checking it, including the year format.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 自动生成编号dto
 */
public class AutoCreateNumParams extends BaseParams {

    /**
     * 单位code
     */
    private String agencyCode;

    /**
     * 年份
     */
    private String year;

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
