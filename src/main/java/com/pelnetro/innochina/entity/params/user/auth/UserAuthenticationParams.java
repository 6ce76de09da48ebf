package com.pelnetro.innochina.entity.params.user.auth;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * The personal authentication to save: the uploaded face picture's file id.
 */
public class UserAuthenticationParams extends BaseParams {
    private String facePicId;

    public void setFacePicId(String facePicId) {
        this.facePicId = facePicId;
    }
}
