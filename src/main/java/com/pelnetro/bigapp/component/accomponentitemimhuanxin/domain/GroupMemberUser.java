/*
 * Adds two display fields to a chat user: a member flag that defaults to true and an integer sort
 * number. Both are changed only through their plain setters.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 群成员: 是否普通成员 (群主和管理员不是), 群主行记下群主和管理员的人数
 */
public class GroupMemberUser extends EaseUser {

    private boolean member = true;
    /**
     * Stays 0 until setSortNum is called.
     */
    private int sortNum;

    public GroupMemberUser(String username) {
        super(username);
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
