/*
 * Serializable holder for one form field; fieldValue is the only field with a setter here, and the
 * others come from wherever the object is filled.
 */
package com.pelnetro.common.utils.form;

import java.io.Serializable;

/**
 * One field of a server-described form: its name, Chinese label, value, order and visibility.
 */
public class BaseFieldItem implements Serializable {
    private String fieldName;
    private String fieldNameCn;
    private String fieldValue;
    /**
     * Order key; it stays 0 when the source sets none.
     */
    private int sort;
    /**
     * A field counts as visible unless the source sets visible to false.
     */
    private boolean visible = true;

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldNameCn() {
        return fieldNameCn;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getSort() {
        return sort;
    }

    public boolean isVisible() {
        return visible;
    }
}
