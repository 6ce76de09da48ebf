/*
 * Carries out the two router calls declared by the bridge interface by launching screens: the
 * detail call opens a notice page through the list fragment's static starter, and the list call
 * opens the notice list activity for a type tag.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import android.app.Activity;
import android.content.Context;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.activity.NoticeListActivity;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.fragment.NoticeListFragment;

public class ImplementMethod implements IntentBridge {

    @Override
    public void startDetailPage(RouterCallback callback, Context ctx, String url, int type, String bizType) {
        //通知详情页
        NoticeListFragment.startSignNoticepage((Activity) ctx, url, null, -1,bizType);
    }

    @Override
    public void list(Context ctx,int typeTag) {
        // Both methods cast ctx to Activity, so a non-Activity context fails with
        // ClassCastException.
        NoticeListActivity.startAction((Activity) ctx, typeTag);
    }
}
