/*
 * Lets the user pick people from the enterprise directory and returns the new picks to the caller.
 * onCreate reads limits, group id, existing members, excluded members and optional preset persons
 * from the intent, seeds the selection, then builds either one frame of department fragments or a
 * two-tab pager (preset persons, all persons). Department browsing goes through
 * addFragmentContent, which adds or re-shows an EntSelectUsersFragment tagged by department id;
 * setAllDeptName draws the breadcrumb that onNavigateClick and onBackPressed use to move between
 * levels. The confirm button returns new member ids plus the DTO list as JSON.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.Option;
import com.pelnetro.bigapp.component.accomponentitementphonebook.widget.EntNavigateView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择人员通用界面
 */
public class EntSelectUsersActivity extends CommonActivity implements
		EntNavigateView.onNavigateItemClickListener, View.OnClickListener {

	LinearLayout llNavigationContainer;

	/**
	 * Department ids that already have an added fragment; addFragmentContent checks it to choose
	 * between re-showing a fragment and adding a new one.
	 */
	ArrayList<String> addIds = new ArrayList<>(); // 已经打开的部门id
	private SearchViewPagerAdapter mPagerAdapter;
	/**
	 * Tag of the fragment now shown, hidden before the next one is shown; it stays empty until the
	 * first add.
	 */
	private String currentId;
	private View mLLSearch;

	public ArrayList<String> selectUsers = new ArrayList<>(); // 选择人员的id集合
	public ArrayList<GovEnterpriseUserListDTO> selectUserDtos = new ArrayList<>(); // 选择人员的dto集合
	/**
	 * Stays null when no "presetPerson" extra is given, and initView then skips the preset tab.
	 */
	public ArrayList<GovEnterpriseUserListDTO> presetPersons = null; // 预设人员（又是群面预设人员）
	public int maxCount = 200; // 最大选择人员数量
	public int minCount = 0; // 最小选择人员数量
	/**
	 * Copied into selectUsers at start and removed from it on confirm, so only newly chosen ids
	 * are returned.
	 */
	public ArrayList<String> existMembers = new ArrayList<String>(); // 已经存在的群成员，默认是选中并不可以取消
	public ArrayList<GovEnterpriseUserListDTO> existMemberDtos = new ArrayList<GovEnterpriseUserListDTO>(); // 已经存在的群成员，默认是选中并不可以取消
	/**
	 * Holds the logged-in user unless groupId is "-2", plus any ids from the comma-separated
	 * "cannotChooseMembers" extra.
	 */
	public ArrayList<String> cannotChooseMembers = new ArrayList<String>(); // 不可以添选的人员

	private Button mSure;

	PhoneBookFragment phoneBookFragment;
	SelectPersonFragment selectPersonFragment;
	SlidingTabLayout mTabLayout;
	ViewPager mViewPager;
	private String groupId;
	/**
	 * Subtracted in setSelectCounts so the button counts only new picks.
	 */
	private int existSize;
	/**
	 * Compared against minCount when the user confirms.
	 */
	private int checkSize;
	private String departmentId;

	/**
	 * Passes only groupId, so maxCount stays 200, minCount 0, and browsing starts at the root
	 * "-1".
	 */
	public static void startActivity(Context context, String groupId) {
		Intent it = new Intent(context, EntSelectUsersActivity.class);
		it.putExtra("groupId", groupId);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ent_sub_dept);
		setCenterTitle("通讯录");
		maxCount = getIntent().getIntExtra("maxCount", 200);
		minCount = getIntent().getIntExtra("minCount", 0);
		groupId = getIntent().getStringExtra("groupId");
		departmentId = getIntent().getStringExtra("departmentId");
		appointDeptIdStr = getIntent().getStringExtra("appointDeptIdStr");
		appointDeptNameStr = getIntent().getStringExtra("appointDeptNameStr");
		// Existing members are read only when a group id is given; empty strings and the literal
		// "null" are skipped, and "a,b" becomes [a, b].
		if (groupId != null) {
			String existMembersStr = getIntent().getStringExtra("existMembers");
			if (!TextUtils.isEmpty(existMembersStr)
					&& !"null".equals(existMembersStr)) {
				String[] existMemebersArr = existMembersStr.split(",");
				existMembers.addAll(Arrays.asList(existMemebersArr));
			}
			String existMemberDtosJson = getIntent().getStringExtra(
					"existMemberDtos");
			if (!TextUtils.isEmpty(existMemberDtosJson)
					&& !"null".equals(existMemberDtosJson)) {
				List<GovEnterpriseUserListDTO> tempList = GsonUtil
						.jsonToBean(existMemberDtosJson,
								new TypeToken<List<GovEnterpriseUserListDTO>>() {
								}.getType());
				if (tempList != null) {
					existMemberDtos.addAll(tempList);
				}
			}
		}
		// A null groupId is not "-2", so the logged-in user is excluded in that case too.
		if (!"-2".equals(groupId)) {
			String userId = AppSessionUtils.getInstance()
					.getLoginInfo(mCommonContext).getUserId();
			if (!cannotChooseMembers.contains(userId)) {
				cannotChooseMembers.add(userId);
			}
		}

		String cannotChooseMembersStr = getIntent().getStringExtra(
				"cannotChooseMembers");
		if (!TextUtils.isEmpty(cannotChooseMembersStr)
				&& !"null".equals(cannotChooseMembersStr)) {
			String[] cannotChooseMembersArr = cannotChooseMembersStr
					.split(",");
			cannotChooseMembers
					.addAll(Arrays.asList(cannotChooseMembersArr));
		}

		// The copy happens before clearing: for "-1"/"-2" existing members stay selected but are
		// neither locked nor subtracted. For example, existing [a, b] with groupId "-1" gives
		// selectUsers [a, b], existSize 0, and a button reading "确定(2)".
		selectUsers.addAll(existMembers);
		selectUserDtos.addAll(existMemberDtos);
		if ("-1".equals(groupId) || "-2".equals(groupId)) {// 创建部门【存量群】 创建室内群
			existMembers.clear();
			existMemberDtos.clear();
		}
		existSize = existMembers.size();

		String presetPersonStr = getIntent().getStringExtra("presetPerson");
		if (!TextUtils.isEmpty(presetPersonStr)) {
			presetPersons = (ArrayList<GovEnterpriseUserListDTO>) GsonUtil
					.jsonToBean(presetPersonStr,
							new TypeToken<List<GovEnterpriseUserListDTO>>() {
							}.getType());
		}
		// initView must run first because setSelectCounts writes to mSure, which initView assigns.
		initView();
		setSelectCounts();
	}

	public void initView() {
		// With preset persons the single frame is hidden and the pager is used; otherwise the tabs
		// are hidden and department fragments go into the frame.
		if (presetPersons != null) {
			findViewById(R.id.frameLayout).setVisibility(View.GONE);
			findViewById(R.id.m_tablayout).setVisibility(View.VISIBLE);
			findViewById(R.id.m_viewpager).setVisibility(View.VISIBLE);
			initViewPageInfo();
		} else {
			findViewById(R.id.m_tablayout).setVisibility(View.GONE);
			findViewById(R.id.m_viewpager).setVisibility(View.GONE);
		}
		mSure = (Button) findViewById(R.id.right_menu);
		mSure.setText("确定");
		mSure.setVisibility(View.VISIBLE);
		mSure.setOnClickListener(this);

		llNavigationContainer = (LinearLayout) findViewById(R.id.ll_navigation_container);
		mLLSearch = findViewById(R.id.ll_search_bar);
		mLLSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search screen gets the current selection; its result comes back through
				// onActivityResult.
				SearchUserActivity.startActivityForResult(mCommonActivity,
						true, maxCount, selectUsers, selectUserDtos,
						existMembers);
			}
		});
		// phoneBookFragment is set only by initViewPageInfo, so this is the preset case. Here the
		// breadcrumb container is looked up in the fragment's view after a 500 ms delay, not in
		// the activity's view.
		if (phoneBookFragment != null) {
			mLLSearch.setVisibility(View.GONE);
			findViewById(R.id.hsv_navigation_view).setVisibility(View.GONE);
			mLLSearch.postDelayed(new Runnable() {
				@Override
				public void run() {
					llNavigationContainer = (LinearLayout) phoneBookFragment
							.findViewById(R.id.ll_navigation_container);
					initItemPhoneBook();
				}
			}, 500);
		} else {
			initItemPhoneBook();
		}

	}

	private void initItemPhoneBook() {
		// Search is hidden when browsing is limited to appointed departments.
		if (!TextUtils.isEmpty(appointDeptIdStr)) {
			mLLSearch.setVisibility(View.GONE);
		}
		// Without a departmentId extra, browsing starts at the root id "-1".
		if (TextUtils.isEmpty(departmentId)) {
			addFragmentContent("-1");
		} else {
			addFragmentContent(departmentId);
		}
	}

	private void initViewPageInfo() {
		mTabLayout = (SlidingTabLayout) findViewById(R.id.m_tablayout);
		mViewPager = (ViewPager) findViewById(R.id.m_viewpager);

		List<Fragment> fragments = new ArrayList<>();
		phoneBookFragment = new PhoneBookFragment();
		phoneBookFragment.setEntSelectUsersActivity(this);
		selectPersonFragment = new SelectPersonFragment();
		selectPersonFragment.setActivity(this);
		selectPersonFragment.setPresetPersons(presetPersons);
		// The preset tab must stay at index 0, because onBackPressed treats tab 0 as the place to
		// leave the activity.
		fragments.add(selectPersonFragment);
		fragments.add(phoneBookFragment);

		List<String> mTitles = new ArrayList<>();
		mTitles.add("预设人员");
		mTitles.add("全部人员");

		mPagerAdapter = new SearchViewPagerAdapter(fragments, mTitles,
				getSupportFragmentManager());
		// A limit equal to the tab count keeps both fragments alive when switching tabs.
		mViewPager.setOffscreenPageLimit(mTitles.size());
		mViewPager.setAdapter(mPagerAdapter);
		mTabLayout.setViewPager(mViewPager,
				mTitles.toArray(new String[mTitles.size()]));

	}

	public void addFragmentContent(String currentId) {
		FragmentTransaction transaction;
		FragmentManager fragmentManager;
		// In preset mode the fragments live in the phone book fragment's child manager and its
		// phone_frameLayout; otherwise they live in the activity's manager and frameLayout.
		if (phoneBookFragment != null) {
			fragmentManager = phoneBookFragment.getChildFragmentManager();
			transaction = fragmentManager.beginTransaction();
		} else {
			fragmentManager = getSupportFragmentManager();
			transaction = getSupportFragmentManager().beginTransaction();
		}
		if (addIds.contains(currentId)) {
			// Pending transactions are run first so that fragments added earlier can be found by
			// tag.
			fragmentManager.executePendingTransactions();
			Fragment hideFragment = fragmentManager
					.findFragmentByTag(this.currentId);
			EntSelectUsersFragment showFragment = (EntSelectUsersFragment) fragmentManager
					.findFragmentByTag(currentId);
			if (showFragment == null) {
				showFragment = EntSelectUsersFragment.newInstance(this,
						currentId, maxCount);
			}
			transaction.hide(hideFragment).show(showFragment);
			showFragment.onShow();
		} else {
			addIds.add(currentId);
			int containerViewId;
			if (phoneBookFragment != null) {
				containerViewId = R.id.phone_frameLayout;
			} else {
				containerViewId = R.id.frameLayout;
			}
			EntSelectUsersFragment showFragment = EntSelectUsersFragment
					.newInstance(this, currentId, maxCount);
			showFragment.setAppointDeptIdStr(appointDeptIdStr);
			showFragment.setAppointDeptNameStr(appointDeptNameStr);
			// On the very first add there is no current fragment to hide.
			if (!TextUtils.isEmpty(this.currentId)) {
				transaction
						.hide(fragmentManager.findFragmentByTag(this.currentId))
						.add(containerViewId, showFragment, currentId);
			} else {
				transaction.add(containerViewId, showFragment, currentId);
			}
		}
		// currentId is updated before commit so the next call hides this fragment.
		// commitAllowingStateLoss lets the commit proceed even after the activity's state has been
		// saved.
		this.currentId = currentId;
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// On the preset tab, back leaves the activity instead of moving up a department.
		if (mTabLayout != null && mTabLayout.getCurrentTab() == 0) {
			super.onBackPressed();
			return;
		}
		// allDeptName is the breadcrumb path from root. For [root, A, B], size 3 shows A (second
		// to last); size 2 returns to root "-1"; size 1 or 0 finishes.
		if (allDeptName != null) {
			int size = allDeptName.size();
			if (size > 2) {
				addFragmentContent(allDeptName.get(size - 2).getValue());
			} else if (size == 2) {
				addFragmentContent("-1");
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}


	private String appointDeptIdStr;// 指定适用对象部门id列表，用逗号分割
	private String appointDeptNameStr;
	private List<Option> allDeptName;

	/**
	 * 顶部设置标头
	 *
	 * @param data
	 */
	public void setAllDeptName(List<Option> data) {
		// Kept for onBackPressed even when it is null or empty, though the breadcrumb is redrawn
		// only for a non-empty list.
		allDeptName = data;
		if (data != null && data.size() > 0) {

			int count = data.size();

			// 避免重复添加
			llNavigationContainer.removeAllViews();

			// Each option gets its index as position, which onNavigateClick uses to map index 0 to
			// "-1". Only options allowed by canOptionClick get a click listener, and the last one
			// is marked as the end.
			for (int index = 0; index < count; index++) {
				Option option = data.get(index);
				option.setPosition(index);
				EntNavigateView view = new EntNavigateView(this);
				view.setOption(option);
				if (canOptionClick(appointDeptIdStr, option.getValue())) {
					view.setNavigateItemClickListener(this);
				}
				if (index == count - 1) {
					view.setEnd(true);
				}
				llNavigationContainer.addView(view);
			}
		}
	}

	/**
	 * An empty appointed list allows every department; otherwise only an exact match counts. With
	 * "10,12", value "12" returns true and "1" returns false.
	 */
	private boolean canOptionClick(String appointDeptIdStr, String value) {
		if (TextUtils.isEmpty(appointDeptIdStr)) {
			return true;
		}
		String[] appointDeptIdStrArr = appointDeptIdStr.split(",");
		for (int i = 0; i < appointDeptIdStrArr.length; i++) {
			String temp = appointDeptIdStrArr[i];
			if (value.equals(temp)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onNavigateClick(Option option) {
		// 判断点击了哪个标题
		if (option.getPosition() == 0) {
			addFragmentContent("-1");
		} else {
			addFragmentContent(option.getValue());
		}
	}

	@Override
	public void onClick(View v) {
		// The minimum counts only new picks (checkSize), not existing members.
		if (checkSize < minCount) {
			ToastUtils.show(mCommonContext, "请选择至少" + minCount + "人");
			return;
		}
		Intent intent = new Intent();
		// Only the id list is filtered; selectUserDtos is returned as is, existing members
		// included.
		if (existMembers != null) {
			selectUsers.removeAll(existMembers);
		}
		intent.putExtra("newmembers",
				selectUsers.toArray(new String[selectUsers.size()]));
		intent.putExtra("newmemberDtos", GsonUtil.getJsonStr(selectUserDtos));
		// With no new ids no result is set, so the caller receives Android's default
		// RESULT_CANCELED.
		if (selectUsers.size() != 0) {
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The search screen's lists replace the local ones; RefreshEvent tells the shown
			// fragments to redraw before the count is updated.
			selectUsers = (ArrayList<String>) (data
					.getSerializableExtra("selectUsers"));
			selectUserDtos = (ArrayList<GovEnterpriseUserListDTO>) (data
					.getSerializableExtra("selectUserDtos"));
			EventBus.getDefault().post(new EntSelectUsersFragment.RefreshEvent());
			setSelectCounts();
		}
	}

	public void setSelectCounts() {
		// For example, existSize 3 and 5 selected ids give checkSize 2 and the label "确定(2)".
		checkSize = selectUsers.size() - existSize;
		if (checkSize == 0) {
			mSure.setText("确定");
		} else {
			mSure.setText("确定(" + checkSize + ")");
		}
	}

}
