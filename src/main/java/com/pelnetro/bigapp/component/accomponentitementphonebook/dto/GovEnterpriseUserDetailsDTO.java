/*
 * Holds the data of one contact's detail page as parsed from the server; it offers getters only.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.dto;

/**
 * A contact's detail page: work status 5 means a self-defined status text.
 */
public class GovEnterpriseUserDetailsDTO {

    private String name;
    private String position;
    private String mail;
    /**
     * Two separate numbers: phone and telephone.
     */
    private String phone;
    private String telephone;
    /**
     * Read with workStatusCn, and for status 5 with selfDefinedContent instead.
     */
    private int workStatus;
    private String workStatusCn;
    private String selfDefinedContent;
    private String deptName;
    /**
     * An int code; the list row DTO treats 1 as male.
     */
    private int gender;
    /**
     * The contact's app user id, kept apart from the directory fields above.
     */
    private String appUserId;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getMail() {
        return mail;
    }

    public String getPhone() {
        return phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public String getWorkStatusCn() {
        return workStatusCn;
    }

    public String getSelfDefinedContent() {
        return selfDefinedContent;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getGender() {
        return gender;
    }

    public String getAppUserId() {
        return appUserId;
    }
}
