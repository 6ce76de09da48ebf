/*
 * Answers startMain by bringing MainActivity forward, notifying the homeRefresh subject, then
 * reporting true to the callback if one was given.
 */
package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;

/**
 * 主页容器组件
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void startMain(Context context, RouterCallback<Boolean> callback) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the activities above
        // it rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-activity context such as the application needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        SubjectTable.getInstance().getSubject("ACComponentTabbarContainer", "homeRefresh")
                .notify(new RouterCallback.Result<>(0, "", ""));
        if (callback != null) {
            callback.callback(new RouterCallback.Result<>(0, "", true));
        }
    }
}
