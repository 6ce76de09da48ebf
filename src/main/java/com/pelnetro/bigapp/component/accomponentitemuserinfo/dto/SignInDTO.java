/*
 * Holds a sign-in result: the consecutive-day count as an int, the earned and next-day points as
 * display strings, and one SignInDayDTO per recent day in list.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import java.util.List;

/**
 * 签到结果: 连续天数、本次与明日积分、近几日的签到情况
 */
public class SignInDTO {
    private int sequentCount;
    private String addIntegral;
    private String nextDayIntegral;
    private List<SignInDayDTO> list;

    public int getSequentCount() {
        return sequentCount;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public String getNextDayIntegral() {
        return nextDayIntegral;
    }

    public List<SignInDayDTO> getList() {
        return list;
    }
}
