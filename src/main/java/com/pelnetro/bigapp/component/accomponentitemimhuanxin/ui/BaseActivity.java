/*
 * Registers each chat page for the local action_contact_changed broadcast for as long as the page
 * exists, and calls refresh when it arrives. This is how pages pick up names fetched from the
 * directory.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnetro.common.activity.CommonActivity;

/**
 * 聊天模块页面的基类: 联系人资料 (通讯录里的姓名) 到了就刷新页面
 */
public class BaseActivity extends CommonActivity {

    private final BroadcastReceiver contactChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the page keeps receiving updates
        // while stopped in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(contactChanged, new IntentFilter("action_contact_changed"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy removes the destroyed page from
        // LocalBroadcastManager's receivers, so no later broadcast calls refresh on it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactChanged);
        super.onDestroy();
    }
}
