/*
 * One opinion entry: its content, creation time and id, the author's user id and name, a gender
 * code, icon name and photo path, a representName, and a flag for a delete button. Content, time,
 * id, user id, user name and the flag can be set, so an entry can be built locally. The remaining
 * fields have getters only.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class Opinion implements Serializable {
    private String content;
    /**
     * Stored as text exactly as given; no format is checked.
     */
    private String createTime;
    /**
     * False by default, so a locally built entry reports false from isDeleteOpinionButton unless
     * setDeleteOpinionButton(true) is called.
     */
    private boolean deleteOpinionButton;
    private int gender;
    private String iconName;
    private String id;
    private String photoPath;
    private String representName;
    private String userId;
    private String userName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDeleteOpinionButton() {
        return deleteOpinionButton;
    }

    public void setDeleteOpinionButton(boolean deleteOpinionButton) {
        this.deleteOpinionButton = deleteOpinionButton;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getRepresentName() {
        return representName;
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
