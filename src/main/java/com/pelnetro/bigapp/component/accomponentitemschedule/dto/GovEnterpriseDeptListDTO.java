/*
 * Department record with an id and a name. There are getters only, so nothing in this class
 * assigns the fields.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

import java.io.Serializable;

/**
 * 通讯录选部门返回的部门
 */
public class GovEnterpriseDeptListDTO implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
