package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of third-bind-phone: binds a third-party account to a phone checked by a code.
 */
public class BindPhoneParams extends BaseParams {

    private String phone;
    private String vertifyCode;
    private String thirdUnid;
    private int thirdLoginType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVertifyCode(String vertifyCode) {
        this.vertifyCode = vertifyCode;
    }

    public void setThirdUnid(String thirdUnid) {
        this.thirdUnid = thirdUnid;
    }

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
