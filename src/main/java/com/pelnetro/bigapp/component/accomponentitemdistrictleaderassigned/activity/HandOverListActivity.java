/*
 * Shows one district-leader dispatch list on its own screen. startAction puts the list type into
 * the intent. onCreate reads it back to set the centre title, then adds a HandOverListFragment
 * built for that type into the common list container. Finally it lays a user watermark over that
 * container.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment.HandOverListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.WaterMarkUtil;

public class HandOverListActivity extends CommonActivity {


    /**
     * Filled from the intent in initView; initData passes it to the fragment.
     */
    private int type;

    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, HandOverListActivity.class);
        // The key "type" must match the one initView reads, or the screen falls back to 0.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initView();
        // initView has to run first because it sets type; if the order were swapped, the fragment
        // would be created with 0.
        initData();
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.common_list_fl));
    }

    private void initView() {
        // A missing extra gives 0. That value, and any value outside 1 to 6, reaches the default
        // branch and leaves the title as an empty string.
        type = getIntent().getIntExtra("type", 0);
        String title = "";
        switch (type) {
            case 1:
                title = "区领导进行中";
                break;
            case 2:
                title = "区领导已完成";
                break;
            case 3:
                title = "进行中";
                break;
            case 4:
                title = "已完成";
                break;
            case 5:
                title = "区领导未交办";
                break;
            case 6:
                title = "未交办";
                break;
            default:
                break;
        }
        setCenterTitle(title);
    }

    private void initData() {
        // 添加管理列表碎片
        FragmentManager fm = getSupportFragmentManager();

        // The fragment is added only when the manager holds none. After the activity is recreated,
        // for example on rotation, the restored fragment is kept and a second copy is not stacked
        // on top of it.
        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            HandOverListFragment fragment = HandOverListFragment.createNew(type);
            tran.add(R.id.common_list_fl, fragment);
            tran.commit();
        }
    }
}
