/*
 * Account-security settings screen: it shows rows for changing the phone number, the login
 * password and the security code, plus switches for gesture unlock and fingerprint unlock. The
 * password and security-code rows first go through the login component via the router, then open
 * either a "set" or a "change" screen depending on the account's state. The two unlock switches
 * are kept mutually exclusive: a verify or create flow runs before a stored flag changes, and
 * turning one method on clears the other. Each flow's result comes back through an
 * OnResultListener, which puts the switches back in line with the stored flags when the user
 * cancels.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.FingerPrintUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.GestureUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.ChangeSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.SetSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ToastUtils;

/**
 * Needs a logged-in session; onResume closes the screen once AppSessionUtils reports the user is
 * logged out.
 */
public class AccountSecurityActivity extends CommonActivity {
    /*设置手势密码*/
    private static final int GESTURE_CODE = 12345;
    /*设置指纹解锁*/
    private static final int FINGERPRINT_CODE = 12345;

    /**
     * Row and label views, all looked up in initView; bindViews and the title helpers rely on them
     * being non-null, so initView must run first.
     */
    View layoutChangeTelephone;
    View layoutModifyPassword;
    View layoutModifySecurityCode;
    TextView textModifyPassword;
    TextView textModifySecurityCode;
    Switch switchGestureUnlock;
    Switch switchFingerPrintUnlock;
    View layoutItemFingerPrintUnlockSetting;
    View layoutItemGestureUnlockSetting;

    /**
     * Holds only the most recently built confirmation dialog; each switch flow replaces it.
     */
    private CustomDialog customDialog;
    /**
     * Stored fingerprint-unlock flag as last read, not the switch's visual state; the click
     * handler re-reads it from FingerPrintUnlockUtils on every tap.
     */
    private boolean fingerPrintIsChecked;

    /**
     * initView must precede bindViews because bindViews attaches listeners to the views initView
     * finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initView();
        bindViews();
    }

    /**
     * Runs after onCreate and again on return from any opened screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here makes the labels reflect a password or security code just set on the
        // screen being returned from; on first launch setSecurityTitle therefore sends its request
        // twice, once from bindViews and once here.
        setPasswordTitle();
        setSecurityTitle();
        // Titles are refreshed before this check, but both helpers skip the session lookups when
        // logged out, so a logged-out user only sees the screen close.
        if(!AppSessionUtils.getInstance().isLogin(this)){
            finish();
        }
    }

    private void initView() {
        layoutChangeTelephone = (View) findViewById(R.id.layout_change_telephone);
        layoutModifyPassword = (View) findViewById(R.id.layout_modify_password);
        layoutModifySecurityCode = (View) findViewById(R.id.layout_modify_security_code);
        textModifyPassword = (TextView) findViewById(R.id.text_modify_password);
        textModifySecurityCode = (TextView) findViewById(R.id.text_modify_security_code);
        switchGestureUnlock = (Switch) findViewById(R.id.switch_gesture_unlock);
        switchFingerPrintUnlock = (Switch) findViewById(R.id.switch_fingerprint_unlock);
        layoutItemFingerPrintUnlockSetting = (View) findViewById(R.id.layout_item_fingerprint_unlock_setting);
        layoutItemGestureUnlockSetting = (View) findViewById(R.id.layout_item_gesture_unlock_setting);
        //隐藏安全码（手势密码&指纹登录）
        if("5".equals(CommonConfig.appType)){
            // With appType "5" the security-code row and both quick-unlock rows are removed; the
            // fingerprint hardware check in bindViews can only hide that row again, never show it.
            layoutModifySecurityCode.setVisibility(View.GONE);
            layoutItemGestureUnlockSetting.setVisibility(View.GONE);
            layoutItemFingerPrintUnlockSetting.setVisibility(View.GONE);
        }
    }

    private void bindViews() {

        setCenterTitle(R.string.account_security);
        setPasswordTitle();
        setSecurityTitle();
        //修改手机号
        layoutChangeTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast telling the user to contact an administrator; no screen is
                // opened and nothing is changed.
                ToastUtils.show(mCommonActivity, "请联系管理员修改手机号码");
            }
        });
        // appType "3" hides only the security-code row and leaves the unlock rows as they are.
        if ("3".equals(CommonConfig.appType)) {
            layoutModifySecurityCode.setVisibility(View.GONE);
        }

        layoutModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login component reports through the callback whether the user is logged in,
                // signing in first if needed; a true result leads to a screen choice, a false one
                // only refreshes the label.
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                            // A defaultPwd of 1 marks an account still on its default password, so
                            // it gets the set-password screen; any other value gets the modify
                            // screen, matching the label chosen in setPasswordTitle.
                            if (AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getDefaultPwd() == 1) {
                                Intent intent = new Intent(mCommonContext, SetPasswordActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mCommonContext, ModifyPasswordActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // Login did not succeed; the label is re-derived from whatever session
                            // state now exists.
                            setPasswordTitle();
                        }
                    }
                });
            }
        });

        layoutModifySecurityCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the password row, but a failed login here does nothing at
                // all.
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                            String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/has";
                            AppHttpUtils.getJson(mCommonActivity, url, new AppHttpResultHandler<Object>() {
                                @Override
                                public void onSuccess(Object o, JsonObject jsonObject) {
                                    super.onSuccess(o, jsonObject);
                                    // The response data is turned into text and parsed with
                                    // Boolean.valueOf, so only "true" in any case counts as an
                                    // existing security code and opens the change screen; any
                                    // other value, such as "false" or "1", opens the set screen.
                                    if (Boolean.valueOf(o.toString())) {
                                        Intent intent = new Intent(mCommonContext, ChangeSecurityCodeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mCommonContext, SetSecurityCodeActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        //手势密码解锁
        switchGestureUnlock.setChecked(GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext));
        // The initial checked state is set before this listener is attached, so it does not fire
        // then. Later, every programmatic setChecked or toggle that changes the state fires it
        // again; the isGestureCodeSet guards stop those re-entries. For example, toggling back
        // after a cancelled enable arrives with isChecked false and no stored code, so neither
        // branch runs.
        switchGestureUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {//开启手势解锁
                    // Fingerprint unlock is on, so the user must confirm that it will be turned
                    // off before a gesture is created.
                    if (FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(AccountSecurityActivity.this)) {
                        String title = getString(R.string.message_use_gesture_unlock_by_closing_fingerprint_unlock);
                        customDialog = new CustomDialog.Builder(mCommonActivity).
                                setTitle(title).
                                setPositiveButton(getString(R.string.quick_unlock_alert_continue),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface
                                                                        dialog, int which) {
                                                createGestureUnlockBeforeToggleSwitch();
                                            }
                                        }).
                                setNegativeButton(getString(R.string.quick_unlock_alert_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface
                                                                        dialog, int which) {
                                                // Reverts the switch to unchecked; the listener
                                                // re-entry matches neither branch because no gesture
                                                // code is stored.
                                                buttonView.toggle();
                                            }
                                        }).create();
                        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog by back or outside touch reverts the
                                // switch the same way the cancel button does.
                                buttonView.toggle();
                            }
                        });
                        customDialog.show();
                    } else {
                        createGestureUnlockBeforeToggleSwitch();
                    }
                } else if (!isChecked && GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {//关闭手势解锁
                    // Turning gesture unlock off needs the current gesture to be verified first;
                    // the stored code is cleared only on RESULT_OK.
                    GestureUnlockActivity.startVerifyGestureUnlockAction(AccountSecurityActivity.this,
                            GESTURE_CODE, new OnResultListener() {
                                @Override
                                public void onResult(int requestCode, int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        GestureUnlockUtils.getInstance().resetGestureCode(mCommonContext);
                                    } else if (resultCode == Activity.RESULT_CANCELED) {
                                        // Re-checks the switch; that re-entry has isChecked true
                                        // with a code still stored, so it matches neither branch
                                        // and no flow starts again.
                                        buttonView.toggle();
                                        // Drops the stored listener for this request code, which
                                        // resultListenerHashMap keeps for routing activity
                                        // results.
                                        if (null != resultListenerHashMap) {
                                            resultListenerHashMap.remove(requestCode);
                                        }
                                    }
                                }
                            });
                }
            }
        });


        /**是否支持指纹识别*/
        if (FingerPrintUnlockUtils.getInstance().isHardwareSupportFingerPrint(AccountSecurityActivity.this)) {
            // The fingerprint switch uses a click listener instead of a checked-change listener,
            // so the many programmatic setChecked calls on it never start a flow.
            fingerPrintIsChecked = FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(mCommonContext);
            switchFingerPrintUnlock.setChecked(fingerPrintIsChecked);
            switchFingerPrintUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Switch has already flipped its own state before onClick runs, so the
                    // branch uses the assigned stored flag. True means the user is trying to turn
                    // fingerprint unlock off.
                    if (fingerPrintIsChecked = FingerPrintUnlockUtils.getInstance()
                            .isFingerPrintUnlockUsed(mCommonContext)) {//已开启指纹解锁

                        // With no enrolled fingerprint nothing can be verified, so the flag is
                        // cleared straight away and the switch is forced off.
                        if (!FingerPrintUnlockUtils.getInstance().isDeviceRegisteredFingerPrint(AccountSecurityActivity.this)) {
                            FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext, false);
                            switchFingerPrintUnlock.setChecked(false);
                        } else {
                            verifyFingerPrintUnlockBeforeToggleSwitch(false);
                        }

                    } else {//已关闭指纹解锁

                        // Turning on: without an enrolled fingerprint the switch is forced back
                        // off, and the dialog offers the system settings page to enrol one.
                        if (!FingerPrintUnlockUtils.getInstance()
                                .isDeviceRegisteredFingerPrint(AccountSecurityActivity.this)) {
                            switchFingerPrintUnlock.setChecked(false);
                            String title = getString(R.string.message_no_registered_fingerprint_to_use);
                            customDialog = new CustomDialog.Builder(mCommonActivity).
                                    setTitle(title).
                                    setPositiveButton(getString(R.string.quick_unlock_alert_set),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface
                                                                            dialog, int which) {
                                                    FingerPrintUnlockUtils.getInstance()
                                                            .startSystemSettingsPage(AccountSecurityActivity.this);
                                                }
                                            }).
                                    setNegativeButton(getString(R.string.quick_unlock_alert_cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface
                                                                            dialog, int which) {

                                                }
                                            }).create();
                            customDialog.show();
                        } else {
                            // Gesture unlock is stored as on, so the user must agree that
                            // verifying the fingerprint will clear the gesture code.
                            if (GestureUnlockUtils.getInstance().isGestureCodeSet(AccountSecurityActivity.this)) {//手势已开启
                                String title = getString(R.string.message_use_fingerprint_unlock_by_closing_gesture_unlock);
                                customDialog = new CustomDialog.Builder(mCommonActivity).
                                        setTitle(title).
                                        setPositiveButton(getString(R.string.quick_unlock_alert_continue),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface
                                                                                dialog, int which) {
                                                        verifyFingerPrintUnlockBeforeToggleSwitch(true);
                                                    }
                                                }).
                                        setNegativeButton(getString(R.string.quick_unlock_alert_cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface
                                                                                dialog, int which) {
                                                        // Unchecks the switch, which the click had already
                                                        // checked, because the stored flag is still off.
                                                        switchFingerPrintUnlock.setChecked(false);
                                                    }
                                                }).create();
                                // Dismissing the dialog without a button also unchecks the switch,
                                // matching the cancel button.
                                customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        switchFingerPrintUnlock.setChecked(false);
                                    }
                                });
                                customDialog.show();
                            } else {
                                verifyFingerPrintUnlockBeforeToggleSwitch(true);
                            }
                        }
                    }
                }
            });


        } else {//不支持指纹识别
            // Hardware without fingerprint support gets no listener, and the row is hidden.
            layoutItemFingerPrintUnlockSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置密码标题
    private void setPasswordTitle() {
        // Leaves the label untouched when no one is logged in; for defaultPwd 1 it reads "set
        // login password", otherwise "modify login password".
        if (AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            if (AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getDefaultPwd() == 1) {
                textModifyPassword.setText("设置登录密码");
            } else {
                textModifyPassword.setText("修改登录密码");
            }
        }

    }

    //设置安全码标题
    private void setSecurityTitle() {
        // Asks the same has-security-code endpoint as the row click and sets the label only when
        // the response succeeds, so a failed request keeps the previous text.
        if (AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            String url = CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/safe-passwords/has";
            AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object o, JsonObject jsonObject) {
                    super.onSuccess(o, jsonObject);
                    // Parsed the same way as in the row click, so label and target screen agree:
                    // "true" shows "modify security password", anything else "set security
                    // password".
                    if (Boolean.valueOf(o.toString())) {
                        textModifySecurityCode.setText("修改安全密码");
                    } else {
                        textModifySecurityCode.setText("设置安全密码");
                    }
                }
            });
        } else {
            // Logged out: the label falls back to the set wording without sending a request.
            textModifySecurityCode.setText("设置安全密码");
        }

    }

    /**
     * 创建手势解锁
     */
    private void createGestureUnlockBeforeToggleSwitch() {
        // Opens the gesture-creation screen and handles its result; the gesture switch is already
        // checked when this runs.
        GestureUnlockActivity.startCreateGestureUnlockAction(
                AccountSecurityActivity.this, GESTURE_CODE, new OnResultListener() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // A new gesture replaces fingerprint unlock: the flag is cleared and
                            // the switch unchecked, and that switch has no checked-change
                            // listener, so nothing re-enters.
                            FingerPrintUnlockUtils.getInstance().
                                    setFingerPrintUnlockUsed(mCommonContext, false);
                            if (null != switchFingerPrintUnlock) {
                                switchFingerPrintUnlock.setChecked(false);
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            // On cancel the gesture switch is set to match whether a code is
                            // stored. Re-checking an existing code, or unchecking with none, fires
                            // the gesture listener with state and storage in agreement, so neither
                            // branch runs.
                            if (GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {
                                if (null != switchGestureUnlock) {
                                    switchGestureUnlock.setChecked(true);
                                }
                            } else {
                                if (null != switchGestureUnlock) {
                                    switchGestureUnlock.setChecked(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 切换指纹解锁前验证指纹
     */
    private void verifyFingerPrintUnlockBeforeToggleSwitch(final boolean isOpen) {
        // Runs for both turning fingerprint unlock on (isOpen true) and off (isOpen false); the
        // switch already shows the requested state when the verify screen opens.
        FingerPrintUnlockActivity.
                startVerifyFingerPrintUnlockAction(AccountSecurityActivity.this, FINGERPRINT_CODE,
                        new OnResultListener() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // A successful verification always clears the gesture code,
                                    // whether fingerprint unlock is being turned on or off. It is
                                    // cleared before the gesture switch is unchecked so the
                                    // resulting listener call finds no stored code and starts no
                                    // verify flow.
                                    GestureUnlockUtils.getInstance().resetGestureCode(mCommonContext);
                                    if (null != switchGestureUnlock) {
                                        switchGestureUnlock.setChecked(false);
                                    }
                                    // The fingerprint switch is not touched here because the
                                    // user's click already left it in the state now being stored.
                                    if (isOpen) {
                                        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext,
                                                true);
                                    } else {
                                        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext,
                                                false);
                                    }
                                } else if (resultCode == Activity.RESULT_CANCELED) {
                                    // On cancel the switch goes back to the stored flag. For
                                    // example, a user turning it off who cancels verification sees
                                    // it re-checked, because the flag is still true.
                                    if (FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(mCommonContext)) {
                                        if (null != switchFingerPrintUnlock) {
                                            switchFingerPrintUnlock.setChecked(true);
                                        }
                                    } else {
                                        if (null != switchFingerPrintUnlock) {
                                            switchFingerPrintUnlock.setChecked(false);
                                        }
                                    }
                                    // Cancelled flows remove their listener entry, as in the
                                    // gesture verify path.
                                    if (null != resultListenerHashMap) {
                                        resultListenerHashMap.remove(requestCode);
                                    }
                                }
                            }
                        });
    }

}
