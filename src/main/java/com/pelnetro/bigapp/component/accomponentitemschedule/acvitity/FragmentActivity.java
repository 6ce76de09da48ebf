/*
 * Hosts one fragment whose class is chosen by the caller. startAction puts the fragment class and
 * an optional argument bundle in the intent. onCreate creates the fragment by reflection and adds
 * it to frame_layout only when the container is empty, and it also sets up a transparent status
 * bar, which onDestroy releases.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * description： 承载单个Fragment的页面
 */
public class FragmentActivity extends CommonActivity {

    private static String BUNDLETAG = "bundletag";
    private static String FRAGMENTTAG = "fragmenttag";
    ImmersionBar mImmersionBar;


    /**
     * Class objects are Serializable, so the class can travel in the intent. It needs a public
     * no-argument constructor for newInstance to succeed later.
     */
    public static void startAction(Bundle extrBundle, Class<? extends Fragment> clazz, Context context) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra(FRAGMENTTAG, clazz);
        intent.putExtra(BUNDLETAG, extrBundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment2);
        mImmersionBar = ImmersionBar.with(this);
        //UI适配
        mImmersionBar.transparentStatusBar().init();
        // After the activity is recreated, the fragment manager restores the previous fragment
        // into frame_layout, so skipping initView then avoids adding a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_layout) == null) {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            mImmersionBar.destroy();
        }
    }

    private void initView() {
        Intent intent = getIntent();
        Class clazz = (Class) intent.getSerializableExtra(FRAGMENTTAG);
        Bundle bundle = intent.getBundleExtra(BUNDLETAG);

        try {
            // If instantiation fails, the error is only printed, and the activity stays open with
            // an empty container.
            Fragment fragment = (Fragment) clazz.newInstance();
            if (bundle != null)
                fragment.setArguments(bundle);
            addFragmentContent(R.id.frame_layout, fragment);
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void addFragmentContent(int frameLayoutId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(frameLayoutId, fragment);
        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved. The trade-off is that the fragment may be lost if the activity is later
        // restored from that state.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
