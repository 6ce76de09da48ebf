/*
 * Shows a month calendar with marked days and, under it, the schedule entries of the selected day,
 * along with ways to create, list and configure schedules. Selecting a day runs onCalendarSelect.
 * It loads the month's marks through getTips when the year or month changes. It then shows the
 * day's list through switchScheduleListByDate, which takes it from the per-day cache mDataMap or
 * loads it from ScheduleApi before refreshScheduleList draws it. forceUpdate empties both caches
 * and reloads; it runs on an OK result for REQUEST_CODE_ADD, on a router refreshData message and
 * from updateData. A once-a-minute receiver redraws the list so each entry's current-time stamp
 * keeps up with the clock.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleLeaderAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainAdapter;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleSettingActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.api.ScheduleApi;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleCalendarDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleTipsParams;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 日程日历页面
 */
public class ScheduleMainFragment extends BaseFragment<CommonModuleDTO<OptionsDTO>> implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {
    /**
     * Bundle key that initView reads to decide whether the back button is shown; getBundle writes
     * it.
     */
    private static final String ISSHOWBACKBTN = "isshowbackbtn";

    /**
     * Request code shared by the add screen, the leader add screen and the detail screen; an OK
     * result with this code triggers forceUpdate.
     */
    private static final int REQUEST_CODE_ADD = 1001;
    private View view;
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    RelativeLayout mRelativeTool;
    CalendarView mCalendarView;
    RecyclerView mRecyclerView;
    private TextView mTextDate;
    private TextView mTextDateEmpty;
    TextView mTextCurrentDay;
    /**
     * Per-day cache of schedule lists, keyed by getScheduleListCahceKey. switchScheduleListByDate
     * fills it and forceUpdate empties it. A day whose key holds a list is not requested again
     * until the cache is cleared.
     */
    private Map<String, List<ScheduleListDTO>> mDataMap = new HashMap<>();

    private Calendar mCurCalendar;
    private ImageView createView;
    /**
     * The selected day, with a 1-based month as CalendarView delivers it. These fields start at
     * zero, so the first onCalendarSelect always counts as a month change and loads marks.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * List handed to the adapter; refreshScheduleList replaces it with a new reference instead of
     * changing it in place.
     */
    private List<ScheduleListDTO> mData = new ArrayList<>();
    private ScheduleMainAdapter mAdapter;
    private View mViewBackToToday;
    CalendarLayout mCalendarLayout;
    private View moreView;
    private TextView allScheduleView;
    private TextView settingView;
    private View createViewList;
    private PopItemsBottomDialog popItemsBottomDialog;

    /**
     * Day marks keyed by Calendar.toString() and pushed to the calendar as a whole with
     * setSchemeDate. Entries are only removed by forceUpdate.
     */
    Map<String, Calendar> mTipMap = new HashMap<>();
    private IntentFilter intentFilter;
    private TimeChangeReceiver timeChangeReceiver;

    /**
     * @param isshowbackbtn 是否显示返回键
     * @return 参数
     */
    public static Bundle getBundle(boolean isshowbackbtn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ISSHOWBACKBTN, isshowbackbtn);
        return bundle;
    }

    /**
     * The order matters. initView binds the views and mCalendarLayout. initData then builds the
     * header and the empty view, whose date labels the start-up onCalendarSelect writes to. The
     * router subscription is added last.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_schedule, container, false);
        initView();
        initData();
        subscribeSubject();
        return view;
    }

    protected void initView() {
        Bundle arguments = getArguments();
        boolean isshowbackbtn = false;
        if (arguments != null) {
            isshowbackbtn = arguments.getBoolean(ISSHOWBACKBTN, false);
        }
        // Without the flag the back button is removed. With it, a click finishes the host
        // activity, but only while the fragment is still attached.
        if (!isshowbackbtn) {
            view.findViewById(R.id.backBtn).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        TextView title = view.findViewById(R.id.centerTitle);
        title.setText("日程");
        // On KitKat and later, a spacer as tall as the status bar is shown above the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout ll_bar = view.findViewById(R.id.ll_bar);
            ll_bar.setVisibility(View.VISIBLE);
            ll_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        moreView = view.findViewById(R.id.more_rl);
        createView = view.findViewById(R.id.button_create_schedule);
        createViewList = view.findViewById(R.id.button_create_schedule_list);
        allScheduleView = view.findViewById(R.id.more_all_schedule);
        settingView = view.findViewById(R.id.more_setting);
        mTextMonthDay = (TextView) view.findViewById(R.id.tv_month_day);
        mTextYear = (TextView) view.findViewById(R.id.tv_year);
        mTextLunar = (TextView) view.findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) view.findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) view.findViewById(R.id.tv_current_day);
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the calendar is collapsed, the year picker opens and the header is left
                // alone. When it is expanded, the lunar and year labels are also hidden and the
                // header shows only the year until onYearChange or onCalendarSelect rewrites it.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarView.showYearSelectLayout(mYear);
                    return;
                }
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        // Shown only while a day other than today is selected, as onCalendarSelect sets it.
        mViewBackToToday = view.findViewById(R.id.fl_current);
        mViewBackToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });


        mCalendarLayout = (CalendarLayout) view.findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        // This button toggles the more menu. Below, the menu's top margin is set to the status bar
        // height plus 44dp minus one pixel, so it starts just under the title bar.
        TextView rightView = view.findViewById(R.id.right_fit);
        rightView.setText(R.string.icon_more);
        rightView.setVisibility(View.VISIBLE);
        rightView.setTextColor(getResources().getColor(R.color.colorWhite));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
            }
        });

        ((RelativeLayout.LayoutParams) moreView.getLayoutParams()).setMargins(0,
                CommonFragment.getStatusBarHeight(getActivity()) + SystemUtils.dip2px(getActivity(), 44.0F) - 1, 0, 0);

        // A click on the menu's own area closes it again.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
            }
        });

        // Each menu item closes the menu and then opens its screen without asking for a result, so
        // returning from these screens does not call forceUpdate.
        allScheduleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
                Intent intent = new Intent(mContext, ScheduleListNewActivity.class);
                startActivity(intent);
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
                Intent intent = new Intent(mContext, ScheduleSettingActivity.class);
                startActivity(intent);
            }
        });

        // performClick runs createView's handler. Outside appType "3" that folds the choice list
        // back into the single button before the add screen opens.
        view.findViewById(R.id.button_create_schedule_personal_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createView.performClick();
                startAddActivity();
            }
        });
        view.findViewById(R.id.button_create_schedule_leader_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createView.performClick();
                startAddLeaderActivity();
            }
        });
        // The close button and a click on the list's backdrop both fold the choice list back into
        // the single create button.
        view.findViewById(R.id.button_create_schedule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createViewList.setVisibility(View.GONE);
                createView.setVisibility(View.VISIBLE);
            }
        });

        createViewList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createViewList.setVisibility(View.GONE);
                createView.setVisibility(View.VISIBLE);
            }
        });

        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With appType "3" the button opens the personal add screen directly. Otherwise it
                // swaps between itself and the choice list, so only one of the two is visible at a
                // time.
                if ("3".equals(CommonConfig.appType)) {
                    startAddActivity();
                } else {
                    if (createViewList.getVisibility() == View.VISIBLE) {
                        createViewList.setVisibility(View.GONE);
                        createView.setVisibility(View.VISIBLE);
                    } else {
                        createViewList.setVisibility(View.VISIBLE);
                        createView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // ACTION_TIME_TICK is sent once a minute. The receiver is registered on the host activity
        // here and removed in onDestroy, so getActivity must be non-null at this point.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver();
        getActivity().registerReceiver(timeChangeReceiver, intentFilter);

        initCreatePopWindow();
    }

    /**
     * Builds the bottom dialog that the empty view's create button opens outside appType "3". Its
     * personal and leader entries open the matching add screen for a result.
     */
    private void initCreatePopWindow() {
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        PopItemsBottomDialog.DialogBean personSchedule = new PopItemsBottomDialog.DialogBean();
        personSchedule.setText("个人日程");
        personSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddActivity();
            }
        });
        dialogBeans.add(personSchedule);
        PopItemsBottomDialog.DialogBean leaderSchedule = new PopItemsBottomDialog.DialogBean();
        leaderSchedule.setText("领导日程");
        leaderSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddLeaderActivity();
            }
        });
        dialogBeans.add(leaderSchedule);
        popItemsBottomDialog = new PopItemsBottomDialog(getActivity(), dialogBeans);
    }

    /**
     * Listens for refreshData on the ACComponentItemSchedule subject so other components can make
     * this page reload. unSubscribeSubject passes the same callback instance to remove it.
     */
    private void subscribeSubject() {
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemSchedule",
                "refreshData",
                refreshDataCallback);
    }

    private void unSubscribeSubject() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemSchedule",
                "refreshData",
                refreshDataCallback);
    }

    /**
     * Shared by the title-bar button, the menu backdrop and both menu items, so each of them flips
     * the menu's current state.
     */
    private void changeMoreViewVisiable() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        //初始化列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The empty view and the header are built before the adapter is set; the start-up
        // selection at the end of this method writes to their date labels.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ScheduleMainAdapter(R.layout.item_schedule, mData);
        mAdapter.setEmptyView(createEmptyView(false));
        mAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ScheduleListDTO dto = (ScheduleListDTO) adapter.getItem(position);
                        // Start of the selected day in milliseconds. It is built by joining mYear
                        // with month and day passed through DateUtils.fillZero, then parsing with
                        // the yyyyMMdd pattern. The detail screen receives it together with the
                        // entry id.
                        long startTime = DateUtil.parsedate(mYear + "" + DateUtils.fillZero(mMonth) + DateUtils.fillZero(mDay), "yyyyMMdd").getTime();
                        ScheduleDetailActivity.startAction(getActivity(), dto.getId(), startTime, REQUEST_CODE_ADD);
                    }
                }
        );
        // Selects today at start-up through the int overload, so mCurCalendar is not set here.
        // Because mYear and mMonth are still zero at this point, this call also loads the month's
        // marks.
        onCalendarSelect(
                mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(), false);

    }

    /**
     * 构造空数据视图
     *
     * @return 空数据View
     */
    private View createEmptyView(boolean isShowDate) {
        // A new empty view is built on every refreshScheduleList, and each build rebinds
        // mTextDateEmpty to the new view's date label.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewGroup container = view.findViewById(R.id.layout_schedule_list);
        View emptyView = layoutInflater.inflate(R.layout.layout_schedule_list_empty, container, false);

        TextView emptyTv = emptyView.findViewById(R.id.schedule_list_empty_tv);
        Button createBtn = emptyView.findViewById(R.id.button_create_schedule);
        mTextDateEmpty = emptyView.findViewById(R.id.text_date);
        // With isShowDate false, as at start-up, the texts and button visibility from the layout
        // are kept.
        if (isShowDate) {
            String baseTime = (mMonth < 10 ? "" + mMonth : mMonth) + "月" + (mDay < 10 ? "" + mDay : mDay) + "日";
            String showTime;
            // Today is labelled 今天; any other day is shown as month 月 day 日.
            if (isToday(mYear, mMonth, mDay)) {
                showTime = "今天";
            } else {
                showTime = baseTime;
            }
            mTextDateEmpty.setText(showTime);
            // A past day gets a no-schedule message and loses the create button. Today and later
            // days keep the button and invite creating an entry.
            if (isBeforeToday(mYear, mMonth, mDay)) {
                emptyTv.setText("当天无日程");
                createBtn.setVisibility(View.GONE);
            } else {
                emptyTv.setText("还未创建当天相关日程");
                createBtn.setVisibility(View.VISIBLE);
            }
        }
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as createView: appType "3" goes straight to the personal
                // add screen, any other type shows the choice dialog.
                if (popItemsBottomDialog != null) {
                    if ("3".equals(CommonConfig.appType)) {
                        startAddActivity();
                    } else {
                        popItemsBottomDialog.show();
                    }
                }
            }
        });
        return emptyView;
    }

    /**
     * Header above the list; its date label mTextDate is rewritten on each selection.
     */
    private View createHeaderView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ViewGroup container = view.findViewById(R.id.layout_schedule_list);
        View headerView = layoutInflater.inflate(R.layout.layout_schedule_list_header, container, false);
        mTextDate = headerView.findViewById(R.id.text_date);
        return headerView;
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * Returns one Calendar object per date within a tips response, so a date listed under several
     * keys collects several schemes. For example, a day present in both dateStr and workStr first
     * gets the 记 scheme and then the 班 scheme on the same object. The lookup depends on
     * Calendar.equals through contains and indexOf.
     */
    private Calendar getMultiSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        if (curPageCalendar.contains(calendar)) {
            int index = curPageCalendar.indexOf(calendar);
            calendar = curPageCalendar.get(index);
            calendar.addScheme(color, text);
        } else {
            calendar.addScheme(color, text);
            curPageCalendar.add(calendar);
        }
        return calendar;
    }

    /**
     * Dates already marked during the current tips response. getTips resets it at the start of
     * each successful response so schemes do not pile up across responses.
     */
    private List<Calendar> curPageCalendar = new ArrayList<>();


    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mCurCalendar = calendar;
        onCalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay(), isClick);
    }

    public void onCalendarSelect(int year, int month, int day, boolean isClick) {
        // This must run before mYear and mMonth are overwritten, because it compares the new month
        // against the old one to decide whether to load marks.
        switchScheduleTipsByDate(year, month, day);
        mYear = year;
        mMonth = month;
        mDay = day;
        // The header shows year 年 month 月, replacing the year-only text left by the year picker.
        mTextMonthDay.setText(year + "年" + month + "月");
        if (isToday(year, month, day)) {
            mTextDateEmpty.setText("今天");
            mTextDate.setText("今天");
            mViewBackToToday.setVisibility(View.INVISIBLE);
        } else {
            String baseTime = month + "月" + day + "日";
            mTextDateEmpty.setText(baseTime);
            mTextDate.setText(baseTime);
            mViewBackToToday.setVisibility(View.VISIBLE);
        }

        // This runs after the fields are updated because refreshScheduleList reads mYear, mMonth
        // and mDay, not these arguments.
        switchScheduleListByDate(year, month, day);
    }

    /**
     * Fired when another component publishes refreshData; the payload is ignored.
     */
    private RouterCallback refreshDataCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            forceUpdate();
        }
    };

    /**
     * Both caches are emptied before reloading; otherwise switchScheduleListByDate would serve the
     * old list from mDataMap. Marks are reloaded for the selected month even though its month has
     * not changed.
     */
    private void forceUpdate() {
        mDataMap.clear();
        mTipMap.clear();
        getTips(mYear, mMonth);
        switchScheduleListByDate(mYear, mMonth, mDay);
    }

    private boolean isToday(int year, int month, int day) {
        // java.util.Calendar months are zero-based, so MONTH + 1 is compared against the 1-based
        // month from CalendarView.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(java.util.Calendar.YEAR) == year &&
                calendar.get(java.util.Calendar.MONTH) + 1 == month &&
                calendar.get(java.util.Calendar.DAY_OF_MONTH) == day;
    }

    private boolean isBeforeToday(int year, int month, int day) {
        // Both timestamps come from the Date(int, int, int) constructor with the same 1-based
        // month convention, so any offset that constructor applies is the same on both sides and
        // only the order of the two days counts. The time of day is dropped, so today is not
        // before today.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTime(new Date(calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH)));
        long curDayTs = calendar.getTimeInMillis();

        calendar.setTime(new Date(year, month, day));
        long selectTs = calendar.getTimeInMillis();
        return selectTs < curDayTs;
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
        // While the year picker is showing, the header holds only the year.
        mTextMonthDay.setText(String.valueOf(year));
    }

    /**
     * Passes mCurCalendar, which stays null until a day is picked through the Calendar callback,
     * because the start-up selection uses the int overload.
     */
    private void startAddActivity() {
        Intent intent = new Intent(mContext, ScheduleAddActivity.class);
        intent.putExtra("KEY_DATA", mCurCalendar);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    private void startAddLeaderActivity() {
        Intent intent = new Intent(mContext, ScheduleLeaderAddActivity.class);
        intent.putExtra("KEY_DATA", mCurCalendar);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen is also started with REQUEST_CODE_ADD, so an OK result from it reloads
        // this page too.
        if (requestCode == REQUEST_CODE_ADD && resultCode == Activity.RESULT_OK) {
            forceUpdate();
        }
    }

    /**
     * 根据选择的时间，切换小红点
     *
     * @param year
     * @param month
     * @param day
     */
    private void switchScheduleTipsByDate(int year, int month, int day) {
        // Marks are loaded per month, so moving within the month already shown needs no new
        // request. Going from day 5 to day 20 of the same month skips getTips; moving to the next
        // month loads it.
        if (mYear != year || mMonth != month) {
            getTips(year, month);
        }
    }

    /**
     * 根据选择的时间，显示对应时间的日程条目
     *
     * @param year
     * @param month
     * @param day
     */
    private void switchScheduleListByDate(int year, int month, int day) {
        String cacheKey = getScheduleListCahceKey(year, month, day);
        List<ScheduleListDTO> listDTOS = mDataMap.get(cacheKey);
        // On a cache miss the list is requested for the selected day starting at hour zero; the
        // Calendar month is month - 1.
        if (listDTOS == null) {
            ScheduleTipsParams params = new ScheduleTipsParams();
            java.util.Calendar instance = java.util.Calendar.getInstance();
            instance.set(year, month - 1, day, 0, 0);
            params.setStartTime(instance.getTimeInMillis());
            ScheduleApi.getScheduleList(mContext, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object data, JsonObject result) {
                    super.onSuccess(data, result);
                    List<ScheduleListDTO> listDTOS = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<ScheduleListDTO>>() {
                    }.getType());
                    // The result is cached under the key of the day that was requested, which was
                    // captured before the request was sent.
                    mDataMap.put(cacheKey, listDTOS);
                    // This draws the day that is selected now, which may differ from the requested
                    // one if the user moved on before the response arrived; the loaded list stays
                    // cached for later.
                    refreshScheduleList();
                }

                // Nothing is cached on failure, so the day is requested again the next time it is
                // selected or refreshed.
                @Override
                public boolean onFail(JsonObject result) {
                    return super.onFail(result);
                }

                @Override
                public boolean onSysFail(JsonObject result) {
                    return super.onSysFail(result);
                }
            });
        } else {
            refreshScheduleList();
        }

    }

    /**
     * Draws whatever is cached for the selected day. It is called after a load, on a cache hit and
     * on every minute tick.
     */
    private void refreshScheduleList() {
        String cacheKey = getScheduleListCahceKey(mYear, mMonth, mDay);
        List<ScheduleListDTO> listDTOS = mDataMap.get(cacheKey);

        boolean isBefore = isBeforeToday(mYear, mMonth, mDay);
        // A past day gets the dated empty view without a create button, and the floating button is
        // hidden. An empty day from today on gets the dated empty view with its own create button,
        // and the floating button is hidden. A day with entries gets a blank empty view and shows
        // the floating button.
        if (isBefore) {
            //当天之前的日期不显示新建
            mAdapter.setEmptyView(createEmptyView(true));
            createView.setVisibility(View.GONE);
        } else if (listDTOS == null || listDTOS.size() == 0) {
            createView.setVisibility(View.GONE);
            mAdapter.setEmptyView(createEmptyView(true));
        } else {
            createView.setVisibility(View.VISIBLE);
            View view = new View(mContext);
            mAdapter.setEmptyView(view);
        }

        // A missing or empty list becomes a new empty list, so the adapter gets no data and can
        // show its empty view.
        if (listDTOS == null || listDTOS.size() == 0) {
            mData = new ArrayList<>();
        } else {
            mData = listDTOS;
        }

        // Each entry is stamped with the current HH:mm, and the adapter is told whether the day is
        // today. The minute tick repeats this so the stamp follows the clock.
        for (ScheduleListDTO dto : mData) {
            dto.setCurTime(DateUtil.getNowDateTime("HH:mm"));
        }
        mAdapter.setNewData(mData, isToday(mYear, mMonth, mDay));
    }


    /**
     * Redraws the list from the cache on each minute tick, without any network call.
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_TIME_TICK is registered, so that is the only case handled.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    refreshScheduleList();
                    break;
            }
        }
    }

    /**
     * Joins the parts without padding; for example, month 3 and day 7 give year-3-7. The
     * separators keep month 1 day 12 (1-12) apart from month 11 day 2 (11-2).
     */
    private String getScheduleListCahceKey(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }


    private void getTips(int year, int month) {
        // set(year, month - 1, 1) gives day 1 of the given month, and set(year, month, 1) gives
        // day 1 of the next month. Calendar is lenient by default, so month 12 rolls month index
        // 12 into January of the following year. 600000 ms is ten minutes.
        java.util.Calendar instance = java.util.Calendar.getInstance();
        instance.set(year, month - 1, 1, 0, 0);
        long startTs = instance.getTimeInMillis();

        // 下月第一天前十分钟作为本月结束时间
        instance.set(year, month, 1, 0, 0);
        long endTs = instance.getTimeInMillis() - 600000L;
        getTips(startTs, endTs);
    }

    /**
     * 604800000 ms is seven days (7 × 86400000), subtracted from the start and added to the end.
     */
    private void getTips(long startTs, long endTs) {
        ScheduleTipsParams params = new ScheduleTipsParams();
        // 前后各扩展七天
        params.setStartTime(startTs - 604800000L);
        params.setEndTime(endTs + 604800000L);
        ScheduleApi.getScheduleTips(mContext, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject result) {
                super.onSuccess(data, result);
                curPageCalendar = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // The response holds three optional arrays of date strings: dateStr is marked
                    // with 记, ristStr with 休 and workStr with 班, each in its own color. An array
                    // that is absent is skipped.
                    JSONArray dateStr = jsonObject.optJSONArray("dateStr");
                    List<String> dateArray = new ArrayList<>();
                    if (dateStr != null) {
                        String str;
                        for (int i = 0; i < dateStr.length(); i++) {
                            str = dateStr.optString(i);
                            dateArray.add(str);
                        }
                        refreshTips(dateArray, 0xFF666666, "记");
                    }

                    JSONArray ristStr = jsonObject.optJSONArray("ristStr");
                    List<String> ristArray = new ArrayList<>();
                    if (ristStr != null) {
                        String str;
                        for (int i = 0; i < ristStr.length(); i++) {
                            str = ristStr.optString(i);
                            ristArray.add(str);
                        }
                        refreshTips(ristArray, 0xFF26D199, "休");
                    }

                    JSONArray workStr = jsonObject.optJSONArray("workStr");
                    if (workStr != null) {
                        String str;
                        List<String> workArray = new ArrayList<>();
                        for (int i = 0; i < workStr.length(); i++) {
                            str = workStr.optString(i);
                            workArray.add(str);
                        }
                        refreshTips(workArray, 0xFFFFBF32, "班");
                    }
                    // The marks are pushed once, after all three arrays are merged, so a single
                    // day can show several schemes.
                    mCalendarView.setSchemeDate(mTipMap);
                } catch (JSONException e) {
                    // A response that cannot be parsed as JSON goes through the base class's
                    // onFail handling.
                    super.onFail(result);
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(JsonObject result) {
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                return super.onSysFail(result);
            }
        });
    }

    private void refreshTips(List<String> dateStr) {
        for (String s : dateStr) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            String[] split = s.split("-");
            if (split.length < 3) {
                continue;
            }
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            int day = Integer.valueOf(split[2]);
            mTipMap.put(getSchemeCalendar(year, month, day, 0xFF666666, "").toString(),
                    getSchemeCalendar(year, month, day, 0xFF666666, ""));
        }
        mCalendarView.setSchemeDate(mTipMap);
    }

    /**
     * Each string is split on "-" into year, month and day. Empty strings and strings with fewer
     * than three parts are skipped. Because the map key is the Calendar's toString, a repeated
     * date overwrites its entry with the same merged object.
     */
    private void refreshTips(List<String> dateStr, int color, String text) {
        for (String s : dateStr) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            String[] split = s.split("-");
            if (split.length < 3) {
                continue;
            }
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            int day = Integer.valueOf(split[2]);
            Calendar schemeCalendar = getMultiSchemeCalendar(year, month, day, color, text);
            mTipMap.put(schemeCalendar.toString(), schemeCalendar);
        }
    }

    private void refreshTips(ScheduleCalendarDTO calendarDTO) {
        if (calendarDTO == null) {
            return;
        }
        Boolean[] isShow = calendarDTO.getResult();
        java.util.Calendar instance = java.util.Calendar.getInstance();
        instance.setTimeInMillis(calendarDTO.getStartTime());
        for (Boolean s : isShow) {
            if (s) {
                int year = instance.get(java.util.Calendar.YEAR);
                int month = instance.get(java.util.Calendar.MONTH) + 1;
                int day = instance.get(java.util.Calendar.DAY_OF_MONTH);
                mTipMap.put(getSchemeCalendar(year, month, day, 0xFF666666, "").toString(),
                        getSchemeCalendar(year, month, day, 0xFF666666, ""));
            }
            instance.setTimeInMillis(instance.getTimeInMillis() + 86400000L);
        }
        mCalendarView.setSchemeDate(mTipMap);

    }

    /**
     * Removes the receiver from the activity it was registered on and drops the router
     * subscription; getActivity must still be non-null here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(timeChangeReceiver);
        unSubscribeSubject();
    }

    //进入模块触发的动作
    public void updateData() {
        forceUpdate();
    }
}
