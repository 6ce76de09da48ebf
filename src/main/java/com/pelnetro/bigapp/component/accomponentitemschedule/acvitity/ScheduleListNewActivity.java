/*
 * Shows schedules as swipeable tabs. A personal list from the my-list endpoint is always present.
 * A leader list from the leader-list endpoint is added unless CommonConfig.appType is "3"; in that
 * case the tab strip is hidden and only the personal list remains. After setup, a watermark built
 * from user info is laid over the content frame.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程管理头部列表页面
 */
public class ScheduleListNewActivity extends CommonActivity {
	SlidingTabLayout mTabLayout;
	ViewPager mViewPager;
	private ImageView windCloudBoardView;
	private ImageView publish_snapshot;
	private ImageView my_snapshot;
	private SearchViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new_list);
        setCenterTitle("全部日程");

        // 绑定view
        initView();
        // 初始化数据
        initData();


		// Runs after initView and initData, once the content frame from the layout is in place.
		WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity,(FrameLayout) findViewById(R.id.schedule_new_list_content_view));

    }

	private void initView() {
		mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
		mViewPager = (ViewPager) findViewById(R.id.m_viewpager);

		// This appType check and the two in initData must stay in step. Hiding the strip here
		// matches dropping the second fragment and title there.
		if("3".equals(CommonConfig.appType)){//政务版只显示个人信息
			mTabLayout.setVisibility(View.GONE);
		}
	}

	private void initData() {
		List<Fragment> mFragments = new ArrayList<>();
		// Passing false makes this page show status and dates, and open details as a non-leader
		// schedule.
		ScheduleListNewFragment fragment1 = ScheduleListNewFragment.createNew("/tongplatform/projects/fzoa/v1/schedule/my-list",false);
		mFragments.add(fragment1);
		if (!"3".equals(CommonConfig.appType)) {//非政务版本
			ScheduleListNewFragment fragment2 = ScheduleListNewFragment.createNew("/tongplatform/projects/fzoa/v1/schedule/leader-list",true);
			mFragments.add(fragment2);
		}

		// Titles are built in parallel with mFragments. Title i labels fragment i, so both lists
		// must grow under the same condition.
		List<String> titles = new ArrayList<>();
		titles.add("个人日程");
		if (!"3".equals(CommonConfig.appType)) {
			titles.add("领导日程");
		}

		mPagerAdapter = new SearchViewPagerAdapter(mFragments, titles, getSupportFragmentManager());

		// The limit equals the tab count, 1 or 2. That keeps every page alive, so switching tabs
		// does not rebuild or reload a list.
		mViewPager.setOffscreenPageLimit(titles.size());// 设置ViewPager保留多少个Tab页面;
		mViewPager.setAdapter(mPagerAdapter);
		// The adapter has to be set on the pager before the tab layout binds to it.
		mTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]));
	}
}
