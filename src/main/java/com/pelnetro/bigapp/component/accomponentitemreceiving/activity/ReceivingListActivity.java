/*
 * Shows one category of received documents. The category is an integer type passed in the
 * launching intent, and the toolbar title is kept in step with item counts. For types 3 to 6 it
 * first asks the server whether to split the list into upper-level and district-level tabs. If so,
 * it builds a two-page ViewPager of ReceivingTodoListFragment; otherwise it adds a single
 * ReceivingListFragment to a plain container. Counts arrive as EventBus events of the three nested
 * classes: the per-tab counts are stored in two fields and summed into the title, and a watermark
 * is drawn over whichever container is visible.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
import com.pelnetro.bigapp.component.accomponentitemreceiving.fragment.ReceivingListFragment;
import com.pelnetro.bigapp.component.accomponentitemreceiving.fragment.ReceivingTodoListFragment;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收文列表（待收文、待办收文...）
 */

public class ReceivingListActivity extends CommonActivity {

    /**
     * 收文类型
     */
    private int type;


    /**
     * 分类标题 -- 上级文件、区级文件
     */
    List<String> titleList ;
    private TabViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ReceivingListFragment receivingListFragment;
    /**
     * Tabbed container, shown only when the server enables classification; common_list_fl holds
     * the single list in every other case.
     */
    private View type1View;//不同类型 切换显示的 view

    /**
     * Last non -1 counts from the upper and district tab events; both start at 0 and
     * updateAllCount adds them together.
     */
    private int upperCount;//上级文件计数
    private int districtCount;//区级文件计数

    /**
     * The type travels under KEY_DATA, the same key onCreate reads, so the two must stay in sync.
     */
    public static void startAction(Activity activity, int type) {

        Intent intent = new Intent(activity, ReceivingListActivity.class);
        intent.putExtra("KEY_DATA", type);

        activity.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_list);

        // A missing extra falls back to 1, which matches no case below, so the title stays empty
        // and initView takes the single-list path.
        type = getIntent().getIntExtra("KEY_DATA", 1);
        String title = "";
        // Types 2 to 6, 8 and 9 have fixed titles; 1, 7 and any other value keep the empty string.
        switch (type) {
            case 2:
                title = "待收文件";
                break;
            case 3:
                title = "待办收文";
                break;
            case 4:
                title = "在办收文";
                break;
            case 5:
                title = "办结收文";
                break;
            case 6:
                title = "所有收文";
                break;
            case 8:
                title = "待阅收文";
                break;
            case 9:
                title = "已阅收文";
                break;
        }
        setCenterTitle(title);
        initView();
        // Registration here is undone in onDestroy, so count events are delivered only between
        // these two calls.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ReceivingListActivityTitleEvent event) {
        // A count of -1 leaves the title untouched. Type 2 has no case, so its title never shows a
        // count. For example, type 9 with count 5 becomes "已阅收文(5)".
        if (event.getCount() != -1) {
            switch (type) {
                case 3:
                    setCenterTitle("待办收文(" + event.getCount() + ")");
                    break;
                case 4:
                    setCenterTitle("在办收文(" + event.getCount() + ")");
                    break;
                case 5:
                    setCenterTitle("办结收文(" + event.getCount() + ")");
                    break;
                case 6:
                    setCenterTitle("所有收文(" + event.getCount() + ")");
                    break;
                case 8:
                    setCenterTitle("待阅收文(" + event.getCount() + ")");
                    break;
                case 9:
                    setCenterTitle("已阅收文(" + event.getCount() + ")");
                    break;
            }
        }
    }


    @Subscribe
    public void onEventMainThread(ReceivingListUpperActivityTitleEvent event) {
        // Index 0 of titleList is the upper-level tab built in initData's classified branch. The
        // whole list is pushed back to the tab layout to relabel the tabs, then the summed title
        // is rebuilt. For example, count 3 makes the tab "上级文件(3)".
        if (event.getCount() != -1) {
            upperCount = event.getCount();
            titleList.set(0,"上级文件(" + event.getCount() + ")");
            mTabLayout.updateTabTitle(titleList);
            updateAllCount();

        }
    }

    @Subscribe
    public void onEventMainThread(ReceivingListDistrictActivityTitleEvent event) {
        // Same as the upper event, but it writes index 1, the district-level tab, and the
        // districtCount field.
        if (event.getCount() != -1) {
            districtCount = event.getCount();
            titleList.set(1,"区级文件(" + event.getCount() + ")");
            mTabLayout.updateTabTitle(titleList);
            updateAllCount();
        }
    }


    private void updateAllCount() {

        // For example, upper 3 and district 4 under type 3 give "待办收文(7)"; if both are 0 the plain
        // "待办收文" is shown without brackets.
        int count = upperCount + districtCount;

        String title = "";
        // Only types 3 to 6 have cases; any other type sets the empty title.
        switch (type) {
            case 3:
                title = count == 0 ? "待办收文" : ("待办收文(" + (count) + ")");
                break;
            case 4:
                title = count == 0? "在办收文": ("在办收文(" + (count) + ")");
                break;
            case 5:
                title = count == 0? "办结收文": ("办结收文(" + (count) + ")");
                break;
            case 6:
                title = count == 0? "所有收文": ("所有收文(" + (count) + ")");
                break;
        }
        setCenterTitle(title);
    }

    private void initView() {
        // The right-hand text view is hidden here, although its click is wired to the date filter
        // dialog.
        TextView rightTv = (TextView) findViewById(R.id.right_fit);
        rightTv.setVisibility(View.GONE);
        rightTv.setTextColor(getResources().getColor(R.color.colorWhite));
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        type1View = findViewById(R.id.receive_list_type_1_view);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.receive_list_tablayout);

        mViewPager = (ViewPager) findViewById(R.id.receive_list_viewpager);

        // 这些类型先请求是否分类显示
        if (type == 3 || type == 4 || type == 5 || type == 6) {
            // Types 3 to 6 ask the server whether to split into tabs, and the layout is only
            // chosen inside the response callback.
            initData();
        } else {
            // Other types skip the request and show the single list at once.
            type1View.setVisibility(View.GONE);
            findViewById(R.id.common_list_fl).setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            // The fragment is added only when the manager holds no fragments. This way, when the
            // framework restores saved fragments on recreation, a second list is not stacked on
            // the first.
            if (fm.getFragments() == null || fm.getFragments().size() == 0) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                receivingListFragment = ReceivingListFragment.createNew(mCommonActivity, type);
                transaction.add(R.id.common_list_fl, receivingListFragment);
                transaction.commit();
            }
            // The watermark covers the single-list container.
            WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.common_list_fl));
        }
    }


    /**
     * 请求分类型数据
     */
    private void initData() {
        // The loading view is hidden again in each of the three callbacks below.
        showLoadingView();
        // The request body is an empty BaseParams; the result arrives as a JsonPrimitive that is
        // read as a boolean flag.
        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_SHOW_CLASSIFY, new BaseParams(),
                new AppHttpResultHandler<JsonPrimitive>() {

                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject resultJson) {
                        hideLoadingView();
                        boolean showClassify = primitive.getAsBoolean();
                        if (showClassify) {
                            type1View.setVisibility(View.VISIBLE);
                            findViewById(R.id.common_list_fl).setVisibility(View.GONE);
                                titleList = new ArrayList<>();
                                titleList.add("上级文件");
                                titleList.add("区级文件");
                                List listFragments = new ArrayList<>();
                                for (int i = 0; i < titleList.size(); i++) {
                                    // Each fragment gets its tab index (0 for upper, 1 for
                                    // district) together with the activity's type.
                                    listFragments.add(ReceivingTodoListFragment.createNew(i,type));
                                }
                                ((ReceivingTodoListFragment) listFragments.get(0)).setFragmentSelect(true);
                                ((ReceivingTodoListFragment) listFragments.get(1)).setFragmentSelect(false);
                                // The adapter pairs fragments and titles by position, so both
                                // lists must keep the same order.
                                mPagerAdapter = new TabViewPagerAdapter(listFragments, titleList, getSupportFragmentManager());
                                // The listener keeps exactly one of the two fragments flagged as
                                // selected, matching the visible page; page 0 is flagged before
                                // any swipe.
                                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                        // Any index other than 0 is treated as page 1, which holds
                                        // because only two pages exist.
                                        if (i == 0) {
                                            ((ReceivingTodoListFragment) listFragments.get(0)).setFragmentSelect(true);
                                            ((ReceivingTodoListFragment) listFragments.get(1)).setFragmentSelect(false);
                                        } else {
                                            ((ReceivingTodoListFragment) listFragments.get(1)).setFragmentSelect(true);
                                            ((ReceivingTodoListFragment) listFragments.get(0)).setFragmentSelect(false);
                                        }
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                });
                                // The offscreen limit equals the page count, so the page not in
                                // view is kept rather than destroyed when swiping.
                                mViewPager.setOffscreenPageLimit(titleList.size());
                                mViewPager.setAdapter(mPagerAdapter);
                                // The tab layout gets the same titles. titleList stays a field so
                                // the count events can rewrite its entries later.
                                mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));
                                WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(ReceivingListActivity.this, (FrameLayout) findViewById(R.id.receive_list_type_1_view));
                        } else {

                            // Without classification, this mirrors the single-list path in
                            // initView.
                            type1View.setVisibility(View.GONE);
                            findViewById(R.id.common_list_fl).setVisibility(View.VISIBLE);
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getFragments() == null || fm.getFragments().size() == 0) {
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                receivingListFragment = ReceivingListFragment.createNew(mCommonActivity,type);
                                transaction.add(R.id.common_list_fl, receivingListFragment);
                                // commitAllowingStateLoss is used because this runs in a network
                                // callback that may arrive after the activity saved its state,
                                // when a plain commit would throw IllegalStateException.
                                transaction.commitAllowingStateLoss();
                            }
                            WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(ReceivingListActivity.this, (FrameLayout) findViewById(R.id.common_list_fl));
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject failJson) {
                        // Both failure callbacks hide the loading view, show the error view and
                        // return the superclass result, so its own failure handling still applies.
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(failJson);
                    }

                    @Override
                    public boolean onSysFail(JsonObject failJson) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(failJson);
                    }
                });
    }


    /**
     * 显示筛选 dialog
     */
    private void showFilterDialog() {

        // Five date-range labels, each turned into one DialogBean in the same order.
        List<String> nameList = new ArrayList<>();
        nameList.add("全部");
        nameList.add("今天");
        nameList.add("昨天");
        nameList.add("近7天");
        nameList.add("近30天");
        List<PopItemsBottomDialog.DialogBean> list = new ArrayList<>();
        for (int i = 0; i < nameList.size(); i++) {
            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
            dialogBean.setText(nameList.get(i));
            dialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            list.add(dialogBean);
        }
        PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(this, list);
        popItemsBottomDialog.show();
    }


    /**
     * Carries the count for the overall list title. A count never set stays 0, and 0 is shown, for
     * example "待办收文(0)"; only -1 is ignored.
     */
    public static class ReceivingListActivityTitleEvent {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


    /**
     * 待办列表中上级文件计数
     */
    public static class ReceivingListUpperActivityTitleEvent {

        /**
         * Its count relabels tab 0 and feeds the summed title.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }


    /**
     * 待办列表中区级文件计数
     */
    public static class ReceivingListDistrictActivityTitleEvent {

        /**
         * Its count relabels tab 1 and feeds the summed title.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

}
