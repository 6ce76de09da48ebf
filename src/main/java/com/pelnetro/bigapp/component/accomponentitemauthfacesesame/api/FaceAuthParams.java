package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.api;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

/**
 * Request body of face-recognize: the captured face images as Base64.
 */
public class FaceAuthParams extends BaseParams {

    private List<String> picList;

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
