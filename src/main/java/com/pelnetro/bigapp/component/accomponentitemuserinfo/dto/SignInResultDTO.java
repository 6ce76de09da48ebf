/*
 * Serializable holder for a sign-in result, a flag for whether the user has signed in, and the
 * points for the next day's sign-in, exposed through plain getters and setters.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.dto;

import java.io.Serializable;

public class SignInResultDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -1385538419747687632L;
    /**
     * 结果
     */
    private boolean signIn;
    /**
     * 是否签到
     */
    private boolean hasSignIn;
    /**
     * 第二天签到积分
     */
    private int nextDayIntegral;

    public int getNextDayIntegral() {
        return nextDayIntegral;
    }

    public void setNextDayIntegral(int nextDayIntegral) {
        this.nextDayIntegral = nextDayIntegral;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isHasSignIn() {
        return hasSignIn;
    }

    public void setHasSignIn(boolean hasSignIn) {
        this.hasSignIn = hasSignIn;
    }
}
