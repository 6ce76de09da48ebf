package com.pelnetro.bigapp.component.accomponentlogin.dto;

/**
 * Which new-device checks the server offers: by the bound phone, by face.
 */
public class DeviceConfigDTO {

    private boolean phoneBandFlag;
    private boolean faceBandFlag;
    private String phoneCheckNum;

    public boolean isPhoneBandFlag() {
        return phoneBandFlag;
    }

    public boolean isFaceBandFlag() {
        return faceBandFlag;
    }

    public String getPhoneCheckNum() {
        return phoneCheckNum;
    }
}
