/*
 * Describes one day in a sign-in strip; every field is read-only here, and the points are kept as
 * text ready to show.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

/**
 * 一天的签到: 是否已签、积分 (显示文字) 与日期名
 */
public class SignInDayDTO {
    private boolean checked;
    private String integral;
    private String name;

    public boolean isChecked() {
        return checked;
    }

    public String getIntegral() {
        return integral;
    }

    public String getName() {
        return name;
    }
}
