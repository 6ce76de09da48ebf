/*
 * A guest's name and position. Gender is held here as a String, unlike the int gender code in the
 * other DTOs.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ReceiptionGuestDTO implements Serializable {
    private String gender;
    private String name;
    private String position;

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }
}
