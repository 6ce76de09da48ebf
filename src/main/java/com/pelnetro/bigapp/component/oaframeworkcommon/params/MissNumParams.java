/*
 * Holds the same two string fields as AutoCreateNumParams, but this bean extends AppPageParams
 * instead of BaseParams; both start null and are set without checks.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

public class MissNumParams extends AppPageParams {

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
