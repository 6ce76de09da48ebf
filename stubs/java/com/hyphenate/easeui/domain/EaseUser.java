/* Stand-in for EaseUI (the Hyphenate chat SDK's UI kit, not served): a chat user's profile. */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;
    private String gender;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The user name while no nickname is set. */
    public String getNickname() {
        return nickname == null ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** The nickname's first letter in upper case, "#" when it is no letter. */
    public String getInitialLetter() {
        String name = getNickname();
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
