/*
 * Plain mutable holder for two phone-book display options, a position ID and a flag for showing
 * the landline number, with no validation and Java's default null and false until set.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

public class PhoneBookOptionDto {

    /**
     * 职位ID
     */
    String        positionId;
    /**
     * 是否展示座机
     */
    boolean       showTelPhone;

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public boolean isShowTelPhone() {
        return showTelPhone;
    }

    public void setShowTelPhone(boolean showTelPhone) {
        this.showTelPhone = showTelPhone;
    }
}
