package com.pelnetro.innochina.entity.dto.user.auth;

import java.io.Serializable;

/**
 * The user's saved personal authentication: the collected face picture.
 */
public class UserAuthDetailDTO implements Serializable {
    private String facePicId;
    private String facePicUrl;

    public String getFacePicId() {
        return facePicId;
    }

    public String getFacePicUrl() {
        return facePicUrl;
    }
}
