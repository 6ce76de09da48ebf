/* Stand-in for EaseUI (the Hyphenate chat SDK's UI kit, not served): a group member's name and gender. */
package com.hyphenate.easeui.domain;

public class MemberDTO {

    private final String memberName;
    private final String gender;

    public MemberDTO(String memberName, String gender) {
        this.memberName = memberName;
        this.gender = gender;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getGender() {
        return gender;
    }
}
