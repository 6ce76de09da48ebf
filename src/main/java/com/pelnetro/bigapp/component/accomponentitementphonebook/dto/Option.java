package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

import java.io.Serializable;

/**
 * One step of a department path: its name, its id (value) and its place in the breadcrumb.
 */
public class Option implements Serializable {

    private String name;
    private String value;
    private int position;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
