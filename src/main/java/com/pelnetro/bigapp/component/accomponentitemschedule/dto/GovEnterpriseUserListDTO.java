/*
 * Person record with id, name, gender, phone, position and photo. Gender, phone and position have
 * setters but no getters, and photo has a getter but no setter. An instance built through the
 * setters therefore always reports a null photo.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

import java.io.Serializable;

/**
 * 通讯录选人返回的人员
 */
public class GovEnterpriseUserListDTO implements Serializable {

    private String id;
    private String name;
    private String gender;
    private String phone;
    private String position;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoto() {
        return photo;
    }
}
