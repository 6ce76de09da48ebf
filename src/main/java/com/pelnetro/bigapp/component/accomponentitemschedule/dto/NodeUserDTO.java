/*
 * Candidate executor or leader record with a mutable select flag for the picker. Identity for
 * equals and hashCode is userId alone, so a HashSet, or List.contains and remove, treats two
 * entries with the same id as one person, whatever their names or select states.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.dto;

import java.io.Serializable;

/**
 * 可选择的执行人/领导
 */
public class NodeUserDTO implements Serializable {

    private String userId;
    private String userName;
    private String position;
    private String phone;
    private String gender;
    /**
     * Not part of equality, so toggling it never changes how the entry compares or hashes.
     */
    private boolean select;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPosition() {
        return position;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NodeUserDTO)) {
            return false;
        }
        String otherId = ((NodeUserDTO) o).userId;
        // Two null ids count as equal; otherwise this is plain String.equals, so "A1" and "a1"
        // differ.
        return userId == null ? otherId == null : userId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps it consistent with equals treating two null ids as
        // equal.
        return userId == null ? 0 : userId.hashCode();
    }
}
