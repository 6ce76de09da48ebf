/*
 * A user row for the same multi-type list as NodeDeptDTO. Besides the user id and name, the only
 * value that can be changed is select. Phone, photo URL, position, gender and deleteVisible have
 * getters only.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** A user row of the next node's choice list: item type 2 of FlowSendNodeUserAdapter. */
public class NodeUserDTO implements MultiItemEntity, Serializable {
    /**
     * Held as an int rather than a boolean, and it reads 0 when never filled.
     */
    private int deleteVisible;
    private int gender;
    private String phone;
    private String photoUrl;
    private String position;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    private String userId;
    private String userName;

    /**
     * Returns 2 for every instance, distinct from NodeDeptDTO's 3, so both kinds can share one
     * list.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public int getDeleteVisible() {
        return deleteVisible;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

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
}
