package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * Request body of third-login: the profile the third-party service gave back.
 * gender "1" male, "2" female, "3" unknown; thirdLoginType 1 WeChat, 2 QQ, 3 Sina.
 */
public class ThirdLoginParams extends BaseParams {

    private String uid;
    private String name;
    private String gender;
    private String iconurl;
    private int thirdLoginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
