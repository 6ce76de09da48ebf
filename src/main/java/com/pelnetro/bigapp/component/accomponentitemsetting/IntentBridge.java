/*
 * Router-facing interface of the settings component. Each method is bound by RouterImp to an
 * Activity class under the shared "activity" URI. Each takes the caller's Context as the "context"
 * parameter and a Boolean callback.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.AccountSecurityActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;

/**
 * 设置组件: 设置页与账号安全页
 */
public interface IntentBridge extends RouterService {

    /**
     * Bound to SettingActivity; it differs from startAccountSafe only in the implementing class.
     */
    @RouterImp(impClass = SettingActivity.class)
    @RouterUri("activity")
    void startSetting(@RouterParam("context") Context context, RouterCallback<Boolean> callback);

    /**
     * Bound to AccountSecurityActivity under the same URI.
     */
    @RouterImp(impClass = AccountSecurityActivity.class)
    @RouterUri("activity")
    void startAccountSafe(@RouterParam("context") Context context, RouterCallback<Boolean> callback);
}
