package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.dto;

/**
 * A started Sesame face certification: its business number and the merchant it runs under.
 */
public class ZhimaCertDTO {

    private String bizNo;
    private String merchantId;

    public String getBizNo() {
        return bizNo;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
