/*
 * Shows a non-cancellable confidentiality dialog until the user agrees, remembering agreement as a
 * boolean in SharedPreferences. setActivity must come before checkConfidentialityAgreement, and
 * setNegativeOnClick supplies what happens on refusal. Refusing stores nothing, so the dialog
 * returns on the next check.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 保密协议: 未同意过时弹框, 同意后记住, 不同意交给调用方 (登录页关闭)
 */
public class ConfidentialityAgreementUtils {

    private static final String KEY_AGREED = "KEY_CONFIDENTIALITY_AGREED";

    private Activity activity;
    private DialogInterface.OnClickListener negativeOnClick;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setNegativeOnClick(DialogInterface.OnClickListener negativeOnClick) {
        this.negativeOnClick = negativeOnClick;
    }

    public void checkConfidentialityAgreement() {
        // The Boolean default makes SharedPreferencesUtil return a Boolean, so the cast holds.
        if ((Boolean) SharedPreferencesUtil.get(activity, KEY_AGREED, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("保密协议")
                .setMessage("本应用仅供工作使用，请妥善保管账号，不得泄露工作秘密。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agreeing is the only path that persists anything.
                        SharedPreferencesUtil.save(activity, KEY_AGREED, true);
                    }
                })
                .setNegativeButton("不同意", negativeOnClick)
                .show();
    }
}
