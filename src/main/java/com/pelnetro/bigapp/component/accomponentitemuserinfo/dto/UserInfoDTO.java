/*
 * Extends UserBaseDTO with a personal birthday and a party-member birthday, held as boxed Long so
 * that an absent value stays null rather than 0.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import com.pelnetro.innochina.entity.dto.user.UserBaseDTO;

public class UserInfoDTO extends UserBaseDTO {
    /**
     * 个人出生日期
     */
    private Long personalBirthday;


    /**
     * 党员出生日期
     */
    private Long partyMemberBirthday;

    public Long getPersonalBirthday() {
        return personalBirthday;
    }

    public void setPersonalBirthday(Long personalBirthday) {
        this.personalBirthday = personalBirthday;
    }

    public Long getPartyMemberBirthday() {
        return partyMemberBirthday;
    }

    public void setPartyMemberBirthday(Long partyMemberBirthday) {
        this.partyMemberBirthday = partyMemberBirthday;
    }
}
