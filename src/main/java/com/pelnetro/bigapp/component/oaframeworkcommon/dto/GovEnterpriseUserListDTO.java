/*
 * A user entry. The id and name can be set and read. Gender, phone, photo and position have
 * setters only, so code holding this object can write those four but cannot read them back through
 * it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class GovEnterpriseUserListDTO implements Serializable {
    /**
     * A primitive int, so it is 0 until setGender is called.
     */
    private int gender;
    private String id;
    private String name;
    private String phone;
    private String photo;
    private String position;

    public void setGender(int gender) {
        this.gender = gender;
    }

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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
