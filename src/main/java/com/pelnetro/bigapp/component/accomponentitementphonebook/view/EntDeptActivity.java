/*
 * Hosts the department list screen. On API 19 and later it shows a spacer bar as tall as the
 * status bar and picks dark or light status-bar icons from the primary colour. It then adds an
 * EntDeptFragment whose arguments ask it to show its toolbar and back button.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.StatusBarUtil;

public class EntDeptActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_dept);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The spacer bar is shown only on this path, so older API levels get no padding for
            // the status bar.
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_bar);
            linearLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams laps = linearLayout.getLayoutParams();
            // The params object is changed in place, taking its height from CommonFragment's
            // status-bar-height helper.
            laps.height = CommonFragment.getStatusBarHeight(this);
            // Dark or light icon mode follows whether ColorUtils judges the shared primary colour
            // resource to be dark.
            if (ColorUtils.isDark(mCommonActivity, com.pelnetro.common.R.color.colorPrimary)) {
                StatusBarUtil.StatusBarDarkMode(mCommonActivity, true);
            }
            else {
                StatusBarUtil.StatusBarLightMode(mCommonActivity, true);
            }
            setStatusBarBg();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        EntDeptFragment entDeptFragment = new EntDeptFragment();
        Bundle bundle = new Bundle();
        // With isShowBack true the fragment shows its toolbar and back button. Without this flag
        // it would hide both.
        bundle.putBoolean("isShowBack", true);
        entDeptFragment.setArguments(bundle);
        ft.add(R.id.message_list_fl, entDeptFragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases StatusBarUtil's immersion-bar state after the base teardown.
        StatusBarUtil.destroyImmersionBar();
    }
}
