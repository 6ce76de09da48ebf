package com.pelnetro.bigapp.component.accomponentitemauthbankcard.api;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of bank-card-auth: the card number and the phone the bank holds for it.
 */
public class AuthParams extends BaseParams {

    private String accNo;
    private String phone;

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
