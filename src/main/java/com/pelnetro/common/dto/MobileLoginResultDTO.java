/*
 * Login result for the mobile client: it adds userBandDevice, department, header picture URL,
 * session token and bind id to the base login result. Only userBandDevice has a setter.
 */
package com.pelnetro.common.dto;

import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

public class MobileLoginResultDTO extends LoginResultDTO {
    private int userBandDevice;
    private boolean current;
    private String deptId;
    private String deptName;
    private String userHeaderPicUrl;
    /**
     * When this is not null, HeaderParamsInits sends it as the token request header.
     */
    private String userTokenId;
    private String bindId;

    public int getUserBandDevice() {
        return userBandDevice;
    }

    public void setUserBandDevice(int userBandDevice) {
        this.userBandDevice = userBandDevice;
    }

    public boolean isCurrent() {
        return current;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getUserHeaderPicUrl() {
        return userHeaderPicUrl;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public String getBindId() {
        return bindId;
    }
}
