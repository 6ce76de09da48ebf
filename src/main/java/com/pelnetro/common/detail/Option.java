package com.pelnetro.common.detail;

import java.io.Serializable;

/**
 * One choice of a pick list: the text shown and the value behind it.
 */
public class Option implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
