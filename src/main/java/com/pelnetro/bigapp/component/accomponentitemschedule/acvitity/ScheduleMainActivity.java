/*
 * Shows a month calendar with a list of schedule entries for the selected day, and marks the days
 * that have entries. Every selection, whether from the calendar callback or from initData at
 * startup, goes through the int overload of onCalendarSelect. That method fetches month markers
 * when the year or month changes and then loads the day's list. Day lists are cached in mDataMap
 * by a year-month-day key, and markers pile up in mTipMap; forceUpdate clears both after the add
 * or detail screen returns RESULT_OK. A minute-tick receiver, registered in initView and
 * unregistered in onDestroy, redraws the list so the current-time label keeps up with the clock.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.api.ScheduleApi;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleCalendarDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleTipsParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleMainActivity extends CommonActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    RelativeLayout mRelativeTool;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    RecyclerView mRecyclerView;
    TextView mTextCurrentDay;

    private ScheduleMainAdapter mAdapter;
    private TextView mTextDate;
    private TextView mTextDateEmpty;
    private View mViewBackToToday;

    /**
     * The selected day, with a 1-based month as the calendar library reports it. All three start
     * at 0, so the first onCalendarSelect always differs from them and triggers a marker fetch.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Rows shown by the adapter; refreshScheduleList replaces the whole list with the cached list
     * for the selected day or with a new empty list.
     */
    private List<ScheduleListDTO> mData = new ArrayList<>();

    private View moreView;

    /**
     * Day lists keyed as year-month-day with no zero padding, so month 3 day 5 gives a key ending
     * in -3-5. A stored null reads the same as a miss.
     */
    private Map<String, List<ScheduleListDTO>> mDataMap = new HashMap<>();
    private TextView allScheduleView;
    private TextView settingView;
    /**
     * The last cell chosen through the library callback, handed to the add screen; the int
     * overload called from initData does not set it.
     */
    private Calendar mCurCalendar;
    private ImageView createView;
    private IntentFilter intentFilter;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * Used for both the add and the detail screens, so RESULT_OK from either one triggers
     * forceUpdate.
     */
    private static final int REQUEST_CODE_ADD = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // initView must run first, because the first onCalendarSelect in initData uses
        // mCalendarView, mTextMonthDay and mViewBackToToday found there.
        initView();
        initData();
    }

    protected void initView() {
        setCenterTitle("日程");
        moreView = findViewById(R.id.more_rl);
        createView = findViewById(R.id.button_create_schedule);
        allScheduleView = findViewById(R.id.more_all_schedule);
        settingView = findViewById(R.id.more_setting);
        mTextMonthDay = (TextView) findViewById(R.id.tv_month_day);
        mTextYear = (TextView) findViewById(R.id.tv_year);
        mTextLunar = (TextView) findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTextCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the calendar is collapsed, only the year picker opens; when it is expanded,
                // the header also hides the lunar and year labels and shows just the year.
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
        mViewBackToToday = findViewById(R.id.fl_current);
        mViewBackToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        TextView rightFit = findViewById(R.id.right_fit);
        rightFit.setText(R.string.icon_more);
        rightFit.setVisibility(View.GONE);
        rightFit.setTextColor(getResources().getColor(R.color.colorWhite));
        rightFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
            }
        });
        // Pushes the menu panel down by the app bar height so it opens below the bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreView.getLayoutParams();
        layoutParams.setMargins(0, getAppBarHeight(), 0, 0);

        // Tapping the panel itself closes it; both menu entries also close it before starting
        // their screen.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
            }
        });

        allScheduleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
                Intent intent = new Intent(ScheduleMainActivity.this, ScheduleListActivity.class);
                startActivity(intent);
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMoreViewVisiable();
                Intent intent = new Intent(ScheduleMainActivity.this, ScheduleSettingActivity.class);
                startActivity(intent);
            }
        });

        createView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddActivity();
            }
        });

        // ACTION_TIME_TICK fires once a minute and only reaches receivers registered in code, so
        // the receiver is registered here and released in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, intentFilter);
    }

    private void changeMoreViewVisiable() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        // The empty view and the header are built before the first selection because they assign
        // mTextDateEmpty and mTextDate, which onCalendarSelect writes to without a null check.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleMainAdapter(R.layout.item_schedule, mData);
        mAdapter.setEmptyView(createEmptyView(false));
        mAdapter.addHeaderView(createHeaderView());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleListDTO dto = (ScheduleListDTO) adapter.getItem(position);
                // Rebuilds midnight of the selected day; fillZero pads month 3 and day 5 to 03 and
                // 05, so the string matches the yyyyMMdd pattern.
                long time = DateUtil.parsedate(mYear + "" + DateUtils.fillZero(mMonth) + DateUtils.fillZero(mDay), "yyyyMMdd").getTime();
                ScheduleDetailActivity.startAction(ScheduleMainActivity.this, dto.getId(), time, REQUEST_CODE_ADD);
            }
        });
        // Selects today at startup with isClick false.
        onCalendarSelect(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(), false);
    }

    /**
     * With showToday false the date text stays blank; that form is used only for the first
     * placeholder, which refreshScheduleList later replaces with a filled one. A filled view for a
     * past day says there are no entries and hides its create button; today or a later day invites
     * the user to create one.
     */
    private View createEmptyView(boolean showToday) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup viewGroup = findViewById(R.id.layout_schedule_list);
        View view = inflater.inflate(R.layout.layout_schedule_list_empty, viewGroup, false);
        TextView contentView = view.findViewById(R.id.schedule_list_empty_tv);
        Button button = view.findViewById(R.id.button_create_schedule);
        // Each call rebinds mTextDateEmpty to the newest empty view, so onCalendarSelect writes to
        // the one the adapter received last.
        mTextDateEmpty = view.findViewById(R.id.text_date);
        if(showToday){
            String dateText = mMonth + "月" + mDay + "日";
            if (isToday(mYear, mMonth, mDay)) {
                dateText = "今天";
            }
            mTextDateEmpty.setText(dateText);
            if(isBeforeToday(mYear, mMonth, mDay)){
                contentView.setText("当天无日程");
                button.setVisibility(View.GONE);
            }else{
                contentView.setText("还未创建当天相关日程");
                button.setVisibility(View.VISIBLE);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddActivity();
            }
        });
        return view;
    }

    private View createHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup viewGroup = findViewById(R.id.layout_schedule_list);
        View view = inflater.inflate(R.layout.layout_schedule_list_header, viewGroup, false);
        mTextDate = (TextView) view.findViewById(R.id.text_date);
        return view;
    }

    //自定义多标记
    private Calendar getSchemeCalendar(int year, int month, int day, int color,
                                       String text) {
        // Builds a marker cell for one day; refreshTips builds two identical ones, one of them
        // only for its toString key.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Keeps the library's Calendar for startAddActivity before delegating to the int overload.
        mCurCalendar = calendar;
        onCalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay(), isClick);
    }

    public void onCalendarSelect(int year, int month, int day, boolean isClick){
        // Must run before mYear and mMonth are overwritten, since it compares the new month with
        // the previous selection; moving within the same month sends no marker request.
        switchScheduleTipsByDate(year, month, day);
        mYear = year;
        mMonth = month;
        mDay = day;
        mTextMonthDay.setText(mYear + "年" + mMonth + "月");
        if (isToday(year, month, day)) {
            mTextDateEmpty.setText("今天");
            mTextDate.setText("今天");
            mViewBackToToday.setVisibility(View.INVISIBLE);
        } else {
            String dateText = mMonth + "月" + mDay + "日";
            mTextDateEmpty.setText(dateText);
            mTextDate.setText(dateText);
            mViewBackToToday.setVisibility(View.VISIBLE);
        }

        // 获取日程信息
        switchScheduleListByDate(mYear, mMonth, mDay);
    }

    /**
     * Drops every cached day list and all markers, then fetches again the current month's markers
     * and the current day's list. The calendar keeps showing its old markers until the new marker
     * response calls setSchemeDate.
     */
    private void forceUpdate() {
        mDataMap.clear();
        mTipMap.clear();
        getTips(mYear, mMonth);
        switchScheduleListByDate(mYear, mMonth, mDay);
    }

    private boolean isToday(int year, int month, int day) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        Date date = new Date();
        today.setTime(date);
        // Calendar.MONTH is 0-based, hence the +1 to match the 1-based month.
        if (today.get(java.util.Calendar.YEAR) == year
                && today.get(java.util.Calendar.MONTH) + 1 == month
                && today.get(java.util.Calendar.DAY_OF_MONTH) == day) {
            return true;
        }
        return false;
    }

    private boolean isBeforeToday(int year, int month, int day){
        java.util.Calendar today = java.util.Calendar.getInstance();
        Date date = new Date();
        today.setTime(date);
        // Both points are built with the deprecated Date(int,int,int) constructor from 1-based
        // months, so they carry the same offsets, and the lenient rollover (month 12 becoming
        // January of the next year) keeps their order. Only the order of the two millisecond
        // values is used, and the same day is not before today.
        Date todayDate = new Date(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
        today.setTime(todayDate);
        long todayMillis = today.getTimeInMillis();

        today.setTime(new Date(year, month, day));
        long scheduleMillis = today.getTimeInMillis();

        if(scheduleMillis < todayMillis){
            return true;
        }

        return false;
    }

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }

    private void startAddActivity() {
        Intent intent = new Intent(this, ScheduleAddActivity.class);
        // Passes the last calendar-selected cell as KEY_DATA and waits for a result.
        intent.putExtra("KEY_DATA", mCurCalendar);
        startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, leaves the caches untouched.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            // 刷新本月日程
            forceUpdate();
        }
    }

    /**
     * 根据日期切换日历标记日程
     *
     * @param year
     * @param month
     * @param day
     */
    private void switchScheduleTipsByDate(int year, int month, int day) {
        // mYear and mMonth still hold the previous selection here, because onCalendarSelect calls
        // this method before updating them.
        if (mYear != year || mMonth != month) {
            getTips(year, month);
        }
    }

    /**
     * 根据日期切换日程列表
     *
     * @param year
     * @param month
     * @param day
     */
    private void switchScheduleListByDate(int year, int month, int day) {
        final String cahceKey = getScheduleListCahceKey(year, month, day);
        List<ScheduleListDTO> listDTOS = mDataMap.get(cahceKey);
        // On a cache hit the list is redrawn at once. On a miss, the day's midnight, with the
        // month turned into a 0-based index, is sent as the start time and the response is cached.
        // Failures store nothing, so selecting that day again sends a new request.
        if (listDTOS == null) {
            ScheduleTipsParams params = new ScheduleTipsParams();
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.set(year, month - 1, day, 0, 0);
            params.setStartTime(calendar.getTimeInMillis());
            ScheduleApi.getScheduleList(this, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object bizData, JsonObject jsonObject) {
                    super.onSuccess(bizData, jsonObject);
                    List<ScheduleListDTO> list = GsonUtil.jsonToBean(bizData.toString(), new TypeToken<List<ScheduleListDTO>>() {
                    }.getType());
                    // refreshScheduleList redraws the day selected when the response arrives,
                    // which may differ from the day in cahceKey if the user has moved on.
                    mDataMap.put(cahceKey, list);
                    refreshScheduleList();
                }

                @Override
                public boolean onFail(JsonObject jsonObject) {
                    return super.onFail(jsonObject);
                }

                @Override
                public boolean onSysFail(JsonObject jsonObject) {
                    return super.onSysFail(jsonObject);
                }
            });
        } else {
            refreshScheduleList();
        }
    }

    private void refreshScheduleList() {
        String cahceKey = getScheduleListCahceKey(mYear, mMonth, mDay);
        List<ScheduleListDTO> list = mDataMap.get(cahceKey);
        // A past day always gets the filled empty view and no floating create button, even when it
        // has entries. A present or future day with entries gets a blank empty view and the
        // floating button; otherwise the empty view's own button stands in for the floating one.
        if(isBeforeToday(mYear, mMonth, mDay)){
            mAdapter.setEmptyView(createEmptyView(true));
            createView.setVisibility(View.GONE);
        }else if(list != null && list.size() != 0){
            createView.setVisibility(View.VISIBLE);
            mAdapter.setEmptyView(new View(ScheduleMainActivity.this));
        }else{
            createView.setVisibility(View.GONE);
            mAdapter.setEmptyView(createEmptyView(true));
        }
        // When non-empty, mData is the cached list itself, so the loop below also writes into the
        // cached entries.
        if (list == null || list.size() == 0) {
            mData = new ArrayList<>();
        }else{
            mData = list;
        }
        for(ScheduleListDTO dto : mData){
            // Stamps the current HH:mm on every row for the adapter's current-time label;
            // TimeChangeReceiver repeats this every minute.
            dto.setCurTime(DateUtil.getNowDateTime("HH:mm"));
        }
        // The today flag tells the adapter whether the current-time label may appear at all.
        mAdapter.setNewData(mData, isToday(mYear, mMonth, mDay));
    }

    private String getScheduleListCahceKey(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    /**
     * 获取日程 是否有日程数据
     *
     * @param year
     * @param month
     */
    private void getTips(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The range starts at 00:00 on the first of the month, with the 1-based month turned into
        // the 0-based index.
        calendar.set(year, month - 1, 1, 0, 0);
        long startTime = calendar.getTimeInMillis();
        // Passing the 1-based month as the index selects the next month, and for month 12 the
        // lenient Calendar rolls into January of the next year. One millisecond is taken off, so
        // the range ends just before midnight at the end of the last day.
        calendar.set(year, month, 1, 0, 0);
        long endTime = calendar.getTimeInMillis() - 1;
        getTips(startTime, endTime);
    }


    /**
     * 获取日程 是否有日程数据
     *
     * @param startTime
     * @param endTime
     */
    private void getTips(long startTime, long endTime) {
        ScheduleTipsParams params = new ScheduleTipsParams();
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        ScheduleApi.getScheduleTips(this, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object bizData, JsonObject jsonObject) {
                super.onSuccess(bizData, jsonObject);
                // Expects bizData to be a JSON object whose dateStr array holds one string per
                // marked day; a JSONException is passed on through onFail.
                try {
                    JSONObject jsonObject1 = new JSONObject(bizData.toString());
                    JSONArray jsonArray = jsonObject1.optJSONArray("dateStr");
                    List<String> dates = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dates.add(jsonArray.optString(i));
                    }
                    refreshTips(dates);
                } catch (JSONException e) {
                    super.onFail(jsonObject);
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void refreshTips(List<String> dates) {
        // Entries are year-month-day split on dashes. Empty strings and entries with fewer than
        // three parts are skipped, and any parts after the third are ignored. New days are added
        // to mTipMap without removing those of earlier months, and the whole map goes to the
        // calendar.
        for (String dateStr : dates) {
            if (TextUtils.isEmpty(dateStr)) {
                continue;
            }
            String[] split = dateStr.split("-");
            if (split.length < 3) {
                continue;
            }
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            int day = Integer.valueOf(split[2]);
            // Keyed by the cell's toString, so the same day seen again replaces its marker instead
            // of adding a second one.
            mTipMap.put(getSchemeCalendar(year, month, day, 0xfff58a44, "").toString(),
                    getSchemeCalendar(year, month, day, 0xfff58a44, ""));
        }
        mCalendarView.setSchemeDate(mTipMap);
    }

    /**
     * Marker cells keyed by Calendar.toString; the map grows as months are fetched and only
     * forceUpdate empties it.
     */
    Map<String, Calendar> mTipMap = new HashMap<>();

    /**
     * result[i] tells whether the day startTime plus i days has entries: with startTime on the
     * 1st, index 2 marks the 3rd. A null dto is ignored.
     */
    private void refreshTips(ScheduleCalendarDTO dto) {
        if (dto == null) {
            return;
        }
        Boolean[] results = dto.getResult();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(dto.getStartTime());
        for (Boolean hasTips : results) {
            if (hasTips) {
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH) + 1;
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                mTipMap.put(getSchemeCalendar(year, month, day, 0xfff58a44, "").toString(),
                        getSchemeCalendar(year, month, day, 0xfff58a44, ""));
            }
            // Each entry advances a fixed 24 hours rather than one calendar day.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
        }
        mCalendarView.setSchemeDate(mTipMap);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the menu panel if it is open; only otherwise does it leave the screen.
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeChangeReceiver);
    }

    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws from the cache each minute without a request, so the current-time label and
            // its place follow the clock.
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    refreshScheduleList();
                    break;
                default:
                    break;
            }
        }
    }
}
