/*
 * Carries a single id, written only through its setter.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class IDParams extends BaseParams {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
