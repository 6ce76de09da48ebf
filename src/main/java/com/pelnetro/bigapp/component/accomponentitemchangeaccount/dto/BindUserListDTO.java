package com.pelnetro.bigapp.component.accomponentitemchangeaccount.dto;

import java.util.Objects;

/**
 * One account bound to the signed-in one: the binding's id, the account's name, photo and a token
 * to sign in as it; current marks the account in use. A blank one (no name) is the "add" row, and
 * two rows are equal when their fields are.
 */
public class BindUserListDTO {

    private String bindId;
    private String nickname;
    private String userHeaderPicUrl;
    private String userTokenId;
    private boolean current;

    public String getBindId() {
        return bindId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserHeaderPicUrl() {
        return userHeaderPicUrl;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BindUserListDTO)) {
            return false;
        }
        BindUserListDTO other = (BindUserListDTO) o;
        return current == other.current && Objects.equals(bindId, other.bindId)
                && Objects.equals(nickname, other.nickname) && Objects.equals(userTokenId, other.userTokenId)
                && Objects.equals(userHeaderPicUrl, other.userHeaderPicUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bindId, nickname, userTokenId, current);
    }
}
