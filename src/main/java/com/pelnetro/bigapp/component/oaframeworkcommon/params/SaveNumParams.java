/*
 * Parameter holder for a record id and a number, symbol and year, each kept as a String set
 * through its own setter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SaveNumParams extends BaseParams {
    private String id;
    /**
     * A String, so no digit format or range is enforced on number or year here.
     */
    private String number;
    private String symbol;
    private String year;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
