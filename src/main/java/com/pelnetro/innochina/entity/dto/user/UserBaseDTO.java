/*
 * Holds a user's profile fields: nickname, photo, introduction, telephone, gender, phone, email,
 * address and zip code. Most fields have both a getter and a setter. photoUrl and phone can only
 * be read, and photoId can only be written.
 */
package com.pelnetro.innochina.entity.dto.user;

public class UserBaseDTO {
    private String nickname;
    /**
     * Only read; the photo is written through photoId instead.
     */
    private String photoUrl;
    /**
     * Has a setter but no getter, the reverse of photoUrl.
     */
    private String photoId;
    private String introduction;
    private String telephone;
    /**
     * An int that stays 0 until set.
     */
    private int gender;
    /**
     * Read-only, unlike telephone, which has both a getter and a setter.
     */
    private String phone;
    private String email;
    private String address;
    private String zipCode;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
