/*
 * Carries the user's resident province, city and county names plus the county code, each stored
 * unchecked by its setter. Nothing ties the code to the names, so the caller must keep them
 * consistent.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class UserParams extends BaseParams {
    private String residentProvince;
    private String residentCity;
    private String residentCounty;
    private String residentCountyCode;

    public void setResidentProvince(String residentProvince) {
        this.residentProvince = residentProvince;
    }

    public void setResidentCity(String residentCity) {
        this.residentCity = residentCity;
    }

    public void setResidentCounty(String residentCounty) {
        this.residentCounty = residentCounty;
    }

    public void setResidentCountyCode(String residentCountyCode) {
        this.residentCountyCode = residentCountyCode;
    }
}
