/*
 * Shows one outgoing-document list whose kind comes from an int type passed in the intent.
 * onCreate resolves the title from the type, adds a SendListFragment once, draws a watermark over
 * the list frame and registers on EventBus. Title events then append a count to the title, and
 * onDestroy unregisters the activity from the bus.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsend.R;
import com.pelnetro.bigapp.component.accomponentitemsend.fragment.SendListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发文列表
 */
public class SendListActivity extends CommonActivity {

    /**
     * The list kind read in onCreate; both the initial title and event-driven titles switch on it.
     */
    private int type;
    /**
     * Stays null when the fragment manager already held fragments at creation.
     */
    private SendListFragment sendListFragment;//列表

    public static void startAction(Activity mActivity, int type) {
        Intent intent = new Intent(mActivity, SendListActivity.class);
        // The type is stored under KEY_DATA, which onCreate reads back.
        intent.putExtra("KEY_DATA", type);
        mActivity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_list);
        // Defaults to 1 when the extra is missing, and 1 matches no title case.
        type = getIntent().getIntExtra("KEY_DATA",1);
        String title = "";
        // Values 2 to 5 select a title; any other value leaves the title empty.
        switch (type) {
            case 2:
                title = "待办发文";
                break;
            case 3:
                title = "在办发文";
                break;
            case 4:
                title = "办结发文";
                break;
            case 5:
                title = "所有发文";
                break;
        }
        setCenterTitle(title);
        initView();
        // The watermark is laid over the same frame that hosts the list fragment.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) (findViewById(R.id.common_list_fl)));
        // Registration must precede any title event, and it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        TextView rightTextView = findViewById(R.id.right_fit);
        // The filter button starts hidden; a click still opens showFilterDialog.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // Adds the list only when no fragment exists yet, so a recreated activity keeps the
        // restored list instead of stacking a second one. In that case sendListFragment stays
        // null.
        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            // A new list fragment is created with the same type that drives the title.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //实例化列表碎片
            sendListFragment = SendListFragment.createNew(mCommonActivity, type);
            //添加碎片到帧布局
            transaction.add(R.id.common_list_fl, sendListFragment);
            transaction.commit();
        }
    }

    /**
     * Builds one bottom-dialog entry per date-range label, in the order listed.
     */
    private void showFilterDialog() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("今天");
        list.add("昨天");
        list.add("近7天");
        list.add("近30天");
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PopItemsBottomDialog.DialogBean mDialogBean = new PopItemsBottomDialog.DialogBean();
            mDialogBean.setText(list.get(i));
            mDialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            dialogBeans.add(mDialogBean);
        }
        PopItemsBottomDialog mPopItemsBottomDialog = new PopItemsBottomDialog(SendListActivity.this, dialogBeans);
        mPopItemsBottomDialog.show();
    }

    /**
     * A count of -1 leaves the title alone, 0 shows the bare title, and other counts are appended,
     * e.g. type 2 with count 7 gives "待办发文(7)". With no threadMode, EventBus runs this on the
     * posting thread.
     */
    @Subscribe
    public void onEventMainThread(SendListActivityTitleEvent event) {
        if (event.getCount() != -1) {
            switch (type) {
                case 2:
                    if (event.getCount() == 0) {
                        setCenterTitle("待办发文");
                    } else {
                        setCenterTitle("待办发文(" + event.getCount() + ")");
                    }
                    break;
                case 3:
                    if (event.getCount() == 0) {
                        setCenterTitle("在办发文");
                    } else {
                        setCenterTitle("在办发文(" + event.getCount() + ")");
                    }
                    break;
                case 4:
                    if (event.getCount() == 0) {
                        setCenterTitle("办结发文");
                    } else {
                        setCenterTitle("办结发文(" + event.getCount() + ")");
                    }
                    break;
                case 5:
                    if (event.getCount() == 0) {
                        setCenterTitle("所有发文");
                    } else {
                        setCenterTitle("所有发文(" + event.getCount() + ")");
                    }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the bus would keep referencing the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event carries the list count; an unset count is 0, so the title shows without a number.
     */
    public static class SendListActivityTitleEvent {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
