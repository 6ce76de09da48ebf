/*
 * Three strings, agencyCode, number and symbol, read through getters only. Because number is a
 * string, leading zeros are kept.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class SerialNumberDTO implements Serializable {
    private String agencyCode;
    private String number;
    private String symbol;

    public String getAgencyCode() {
        return agencyCode;
    }

    public String getNumber() {
        return number;
    }

    public String getSymbol() {
        return symbol;
    }
}
