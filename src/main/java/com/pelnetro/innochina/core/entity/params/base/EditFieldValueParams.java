/*
 * Carries an id and a string value, each written only through its setter.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class EditFieldValueParams extends BaseParams {
    private String id;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
