/*
 * Serializable group-chat permission settings. Each of the six private boolean flags starts as
 * true, so everything is allowed until a setter turns it off. The object carries no logic of its
 * own: callers read each flag through its is-getter and change it through its setter.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.dto;

import java.io.Serializable;

/**
 * 群聊配置
 *
 *
 */
public class GroupConfigDTO implements Serializable {

    /**
     * The fixed value lets previously serialized instances deserialize while the fields stay
     * compatible; changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -1001272387214252699L;

    // 是否允许创建群聊  默认是可以的
    private boolean createGroup = true;
    // 是否允许群主添加普通成员 默认是可以的
    private boolean addMember = true;
    // 是否允许群主踢普通成员 默认是可以的
    private boolean delMember = true;
    // 是否允许群主退出群 默认是可以的
    private boolean exitGroup = true;
    // 是否允许群主解散群 默认是可以的
    private boolean disbandedGroup = true;
    //是否允许群主将群转让给他人 默认是可以的
    private boolean transferGroup = true;


    public boolean isCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(boolean createGroup) {
        this.createGroup = createGroup;
    }

    public boolean isAddMember() {
        return addMember;
    }

    public void setAddMember(boolean addMember) {
        this.addMember = addMember;
    }

    public boolean isDelMember() {
        return delMember;
    }

    public void setDelMember(boolean delMember) {
        this.delMember = delMember;
    }

    public boolean isExitGroup() {
        return exitGroup;
    }

    public void setExitGroup(boolean exitGroup) {
        this.exitGroup = exitGroup;
    }

    public boolean isDisbandedGroup() {
        return disbandedGroup;
    }

    public void setDisbandedGroup(boolean disbandedGroup) {
        this.disbandedGroup = disbandedGroup;
    }

    public boolean isTransferGroup() {
        return transferGroup;
    }

    public void setTransferGroup(boolean transferGroup) {
        this.transferGroup = transferGroup;
    }

    /**
     * Static, so it just exposes the class constant rather than any per-instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
