/*
 * Hosts the enterprise list screen: startAction launches it, and onCreate sets the layout and
 * title, then puts one EnterpriseCultivationLibListFragment into the layout's container. The
 * layout must be inflated before initView runs, because the fragment is added to a view id from
 * that layout.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.R;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.fragment.EnterpriseCultivationLibListFragment;
import com.pelnetro.common.activity.CommonActivity;

public class EnterpriseCultivationLibListActivity extends CommonActivity {

    /**
     * Uses a plain Intent with no extras, since the fragment builds all of its list settings
     * itself.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context,EnterpriseCultivationLibListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Assigned only when initView creates a new fragment; after the activity is recreated with
     * restored fragments it stays null.
     */
    private EnterpriseCultivationLibListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, as the fragment transaction targets the
        // enterprise_cultivation_lib_list_fl container inside this layout.
        setContentView(R.layout.activity_enterprise_cultivation_lib_list);
        setCenterTitle("企业培育库列表");
        initView();
    }

    private void initView(){
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the restored fragment, so this check
        // stops a second copy from being stacked into the same container; only a null or empty
        // fragment list leads to a new one.
        if (supportFragmentManager.getFragments() == null || supportFragmentManager.getFragments().size() == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment = EnterpriseCultivationLibListFragment.createNew() ;
            fragmentTransaction.add(R.id.enterprise_cultivation_lib_list_fl,fragment);
            fragmentTransaction.commit();
        }
    }
}
