/*
 * Carries the old and new password for a password change, each stored by its setter as given, with
 * no check.
 */
package com.pelnetro.innochina.entity.params.user;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ChangePwdParams extends BaseParams {
    private String oldPwd;
    private String newPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
