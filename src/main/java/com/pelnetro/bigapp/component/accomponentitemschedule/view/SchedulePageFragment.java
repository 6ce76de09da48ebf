/*
 * Shows a seven-column strip of date cells built by DateInfoUtils and, under it, up to three
 * schedule entries for the selected date. The entries come from ScheduleApi and are cached per day
 * in mDataMap. Selecting a cell marks it selected, then onCalendarSelect stores the date in
 * mYear/mMonth/mDay and mCurCalendar and loads that day's list. Tip markers (schedule, rest, work)
 * for the whole strip are fetched at startup and on every forceUpdate, and they set flags on the
 * shared date cells. forceUpdate clears the cache and refetches both; it runs when an add screen
 * returns RESULT_OK, on router "refreshData" events and through updateData. A minute-tick receiver
 * re-renders the cached list so each entry gets a fresh current-time stamp.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.FragmentActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleLeaderAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.adapter.SchduleInfoAdapter;
import com.pelnetro.bigapp.component.accomponentitemschedule.api.ScheduleApi;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.SchduleDateInfo;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleTipsParams;
import com.pelnetro.bigapp.component.accomponentitemschedule.utils.DateInfoUtils;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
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

public class SchedulePageFragment extends BaseFragment<CommonModuleDTO<OptionsDTO>> {

    /**
     * Request code for the add screens and the detail screen. onActivityResult reacts only to this
     * code.
     */
    private static final int REQUEST_CODE_ADD = 1001;
    /**
     * Three fixed preview slots. Each slot's tag holds the id of the entry it shows, and the click
     * listeners read that tag.
     */
    private View scheduleInfoOneLayout;
    private View scheduleInfoTwoLayout;
    private View scheduleInfoThreeLayout;
    private View view;
    /**
     * Selected date with a 1-based month. It is used for the cache key, the list request and the
     * detail screen's start time.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * List being rendered. It is either the cached list itself or a new empty list, so changes to
     * its entries also change the cache.
     */
    private List<ScheduleListDTO> mData = new ArrayList<>();
    /**
     * Per-day list cache keyed by getScheduleListCahceKey. A day missing from the map triggers a
     * request; forceUpdate empties it.
     */
    private Map<String, List<ScheduleListDTO>> mDataMap = new HashMap<>();
    Map<String, Calendar> mTipMap = new HashMap<>();
    /**
     * Selected date as a calendar-view Calendar. It is passed as the KEY_DATA extra to both add
     * screens.
     */
    private Calendar mCurCalendar;
    private TimeChangeReceiver timeChangeReceiver;
    private IntentFilter intentFilter;
    private PopItemsBottomDialog popItemsBottomDialog;
    RecyclerView         recyclerView;
    /**
     * Date cells shared by reference with schduleInfoAdapter, so changing their flags and calling
     * notifyDataSetChanged redraws the strip.
     */
    List<SchduleDateInfo> schduleDateInfos;
    SchduleInfoAdapter   schduleInfoAdapter;
    View                 seeMoreTv;
    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. initView builds schduleDateInfos, which initData reads.
        // initCreatePopWindow creates the dialog that the create button checks for null.
        view=inflater.inflate(R.layout.fragment_schedule,container,false);
        initView();
        initData();
        initCreatePopWindow();
        subscribeSubject();
        return view;
    }
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            recyclerView = view.findViewById(R.id.recyclerView);
        } else {
            recyclerView =(RecyclerView) view.findViewById(R.id.recyclerView);
        }
        // Seven columns, so each row of the grid holds seven date cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),7));
        schduleDateInfos = DateInfoUtils.getDades();
        schduleInfoAdapter = new SchduleInfoAdapter(schduleDateInfos);
        // A click on a child view of a cell selects that cell's date and loads its list without
        // refetching tips.
        schduleInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                changSelectDate(position);
            }
        });
        recyclerView.setAdapter(schduleInfoAdapter);

        scheduleInfoOneLayout = view.findViewById(R.id.schedule_info_one_layout);
        scheduleInfoTwoLayout = view.findViewById(R.id.schedule_info_two_layout);
        scheduleInfoThreeLayout = view.findViewById(R.id.schedule_info_three_layout);

        // The tag was set to the entry id in setSchduleInfo. It is sent to the detail screen along
        // with the selected day.
        scheduleInfoOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                startSchduleInfoPage(tag);
            }
        });
        scheduleInfoTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                startSchduleInfoPage(tag);
            }
        });

        scheduleInfoThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                startSchduleInfoPage(tag);
            }
        });

        view.findViewById(R.id.enter_the_app_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the full schedule fragment inside FragmentActivity, using the bundle built
                // by getBundle(true).
                FragmentActivity.startAction(ScheduleMainFragment.getBundle(true),ScheduleMainFragment.class,getContext());
            }
        });
        seeMoreTv = view.findViewById(R.id.see_more_tv);
        // "See more" and "all" both open the same list activity.
        seeMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScheduleListPage();
            }
        });
        view.findViewById(R.id.all_tv).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScheduleListPage();
            }
        });
        view.findViewById(R.id.create_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popItemsBottomDialog stays null until initCreatePopWindow has run. When
                // CommonConfig.appType equals "3", the personal add screen opens directly and no
                // choice dialog is shown.
                if (popItemsBottomDialog != null) {
                    if ("3".equals(CommonConfig.appType)){
                        startAddActivity();
                    }else {
                        popItemsBottomDialog.show();
                    }
                }
            }
        });
        // ACTION_TIME_TICK is broadcast once a minute. The receiver is registered on the host
        // activity and unregistered from it in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver();
        getActivity().registerReceiver(timeChangeReceiver, intentFilter);
    }

    /**
     * Clears the selection on the first selected cell only, then selects the clicked cell and
     * redraws. If the cell has a date, it is split into year, 1-based month and day; a date in
     * March has MONTH 2 and becomes month 3. isTip is false, so tips are not refetched. A cell
     * with a null date is only highlighted.
     */
    private void changSelectDate(int position) {
        SchduleDateInfo schduleDateInfo = schduleDateInfos.get(position);
        Date date = schduleDateInfo.getDate();
        for (SchduleDateInfo dateInfo : schduleDateInfos) {
            if (dateInfo.isSelect()){
                dateInfo.setSelect(false);
                break;
            }
        }
        schduleDateInfo.setSelect(true);
        schduleInfoAdapter.notifyDataSetChanged();
        if (date != null ){
            java.util.Calendar cl = java.util.Calendar.getInstance();
            cl.setTime(date);
            int year = cl.get(java.util.Calendar.YEAR);
            int month = cl.get(java.util.Calendar.MONTH) + 1 ;
            int day = cl.get(java.util.Calendar.DAY_OF_MONTH);
            onCalendarSelect(year,month,day,false);
        }
    }

    private void startScheduleListPage() {
        Intent intent = new Intent(mContext, ScheduleListNewActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the choice dialog with two options: a personal schedule opens ScheduleAddActivity and
     * a leader schedule opens ScheduleLeaderAddActivity.
     */
    private void initCreatePopWindow() {

        List<PopItemsBottomDialog.DialogBean> list = new ArrayList();
        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
        dialogBean.setText("个人日程");
        dialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddActivity();
            }
        });
        list.add(dialogBean);
        PopItemsBottomDialog.DialogBean dialogBean1 = new PopItemsBottomDialog.DialogBean();
        dialogBean1.setText("领导日程");
        dialogBean1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddLeaderActivity();
            }
        });
        list.add(dialogBean1);
        popItemsBottomDialog = new PopItemsBottomDialog(getActivity(), list);
    }
    private void startSchduleInfoPage(String tag) {
        // Joins the selected date as yyyyMMdd, where month 3 and day 5 become 03 and 05. The
        // parsed time in milliseconds becomes the detail screen's start time.
        String dateString = "" + mYear + DateUtils.fillZero(mMonth) + DateUtils.fillZero(mDay);
        Date scheduleDate = DateUtil.parsedate(dateString, "yyyyMMdd");
        long startTime = scheduleDate.getTime();
        ScheduleDetailActivity.startAction(getActivity(), tag,startTime,REQUEST_CODE_ADD);
    }
    /**
     * When the router reports new data, this selects the cell flagged as today and then clears and
     * refetches everything.
     */
    private RouterCallback refreshDataCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            changeCurrentDay();
            forceUpdate();
        }
    };

    private void subscribeSubject() {
        // Unsubscribing in onDestroy passes this same callback field, so the field must keep
        // referring to the object registered here.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemSchedule", "refreshData", refreshDataCallback);
    }
    private void unSubscribeSubject() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemSchedule", "refreshData", refreshDataCallback);
    }
    /**
     * Selects the first cell flagged as the current day. If no cell is flagged, the selection
     * stays unchanged and forceUpdate reloads the date already selected.
     */
    private void changeCurrentDay() {
        for (int i = 0; i < schduleDateInfos.size(); i++) {
            if (isCurrendDay(schduleDateInfos.get(i))){
                changSelectDate(i);
                break;
            }
        }
    }
    public boolean isCurrendDay(SchduleDateInfo schduleDateInfo){
       return schduleDateInfo.isCurrentDay();
    }
    /**
     * Starts from the first cell that DateInfoUtils marked as selected, so one cell must be
     * selected. isTip is true, so the first load also fetches tip markers.
     */
    protected void initData() {
        SchduleDateInfo sDateInfo = null;
        for (SchduleDateInfo info: schduleDateInfos){
            if (info.isSelect()){
                sDateInfo = info;
                break;
            }
        }

        int year = sDateInfo.getYear();
        int month = sDateInfo.getMonth();
        int day = sDateInfo.getDay();
        onCalendarSelect(year,month,day,true);
    }

    /**
     * mCurCalendar is set before the tips request. The date fields are set before the list load
     * because refreshScheduleList reads the fields rather than the parameters.
     */
    public void onCalendarSelect(int year, int month, int day,boolean isTip) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        mCurCalendar = calendar;
        if (isTip){
            switchScheduleTipsByDate();
        }
        mYear = year;
        mMonth = month;
        mDay = day;
        switchScheduleListByDate(mYear, mMonth, mDay);
    }

    /**
     * Emptying the cache forces switchScheduleListByDate to request from the server again. Tips
     * are refetched for the whole strip.
     */
    private void forceUpdate() {
        mDataMap.clear();
        mTipMap.clear();
        getTips();
        switchScheduleListByDate(mYear, mMonth, mDay);
    }

    private void startAddActivity() {
        Intent intent = new Intent(mContext, ScheduleAddActivity.class);
        // KEY_DATA carries the selected date to the add screen. The result comes back to
        // onActivityResult.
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
        // Only RESULT_OK refreshes; a cancelled add leaves the cache as it is.
        if (requestCode == REQUEST_CODE_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                forceUpdate();
            }
        }
    }

    /**
     * 获取有日程的日期
     */
    private void switchScheduleTipsByDate() {
        getTips();
    }

    private void switchScheduleListByDate(int mYear, int mMonth, int mDay) {
        // Callers pass the fields, so this key matches the one refreshScheduleList builds when it
        // renders.
        final String cahceKey = getScheduleListCahceKey(mYear, mMonth, mDay);
        List<ScheduleListDTO> dataList = mDataMap.get(cahceKey);
        //判断当前日期的日程数据是否已缓存
        if (dataList == null) {
            ScheduleTipsParams params = new ScheduleTipsParams();
            java.util.Calendar ins = java.util.Calendar.getInstance();
            // 月份从0开始，在相差数字的基础上减去1
            ins.set(mYear, mMonth - 1, mDay, 0, 0);
            params.setStartTime(ins.getTimeInMillis());
            // The response is stored under the key captured for the requested day.
            // refreshScheduleList then renders whatever date is selected at that moment, so a late
            // reply for another day is cached without being shown.
            ScheduleApi.getScheduleList(mContext, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object t, JsonObject jsonObject) {
                    super.onSuccess(t, jsonObject);
                    List<ScheduleListDTO> resultList=GsonUtil.jsonToBean(t.toString(), new TypeToken<List<ScheduleListDTO>>() {
                    }.getType());
                    mDataMap.put(cahceKey, resultList);
                    refreshScheduleList();
                }

                // Failures are handed to the base handler and nothing is cached, so selecting this
                // day again sends a new request.
                @Override
                public boolean onFail(JsonObject errorBody) {
                    return super.onFail(errorBody);
                }

                @Override
                public boolean onSysFail(JsonObject errorBody) {
                    return super.onSysFail(errorBody);
                }
            });

        } else {
            refreshScheduleList();
        }
    }

    /**
     * A missing or empty cache entry becomes a new empty list, which hides all three slots. Each
     * entry is stamped with the current HH:mm on every call, including every minute tick. Slots
     * fill in order; with four entries all three slots and "see more" show, and with three entries
     * "see more" hides.
     */
    private void refreshScheduleList() {
        String cahceKey = getScheduleListCahceKey(mYear, mMonth, mDay);
        List<ScheduleListDTO> scheduleListDTOS = mDataMap.get(cahceKey);
        if (scheduleListDTOS == null || scheduleListDTOS.size() == 0) {
            mData = new ArrayList<>();
        }else {
            mData = scheduleListDTOS;
        }
        for (ScheduleListDTO scheduleListDTO : mData) {
            scheduleListDTO.setCurTime(DateUtil.getNowDateTime("HH:mm"));
        }

        if (mData.size() >= 1) {
            setSchduleInfo(scheduleInfoOneLayout, mData.get(0));
        }else {
            scheduleInfoOneLayout.setVisibility(View.GONE);
        }
        if (mData.size() >= 2) {
            setSchduleInfo(scheduleInfoTwoLayout, mData.get(1));
        }else {
            scheduleInfoTwoLayout.setVisibility(View.GONE);
        }
        if (mData.size() >= 3) {
            setSchduleInfo(scheduleInfoThreeLayout, mData.get(2));
        }else {
            scheduleInfoThreeLayout.setVisibility(View.GONE);
        }
        if (mData.size() > 3) {
            seeMoreTv.setVisibility(View.VISIBLE);
        }else {
            seeMoreTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the entry id as the slot's tag for the detail screen. The start time shows as HH:mm
     * when getSameDay is true, as MM-dd HH:mm otherwise, and as "-" when there is no start time.
     */
    public void setSchduleInfo(View infoLayout,ScheduleListDTO schduleListDTO){
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.setTag(schduleListDTO.getId());
        TextView tipTv = infoLayout.findViewById(R.id.tip_tv);
        TextView dateTv = infoLayout.findViewById(R.id.date_tv);
        tipTv.setText(schduleListDTO.getContent());
        if ( schduleListDTO.getStartTime() != null){
            if (schduleListDTO.getSameDay()) {
                String time = DateUtil.getTime(new Date(schduleListDTO.getStartTime()),"HH:mm");
                dateTv.setText(time);
            } else {
                String time = DateUtil.getTime(new Date(schduleListDTO.getStartTime()),"MM-dd HH:mm");
                dateTv.setText(time);
            }
        }else {
            dateTv.setText("-");
        }
    }


    /**
     * 根据时间获取日程列表缓存key
     */
    @NonNull
    private String getScheduleListCahceKey(int year, int month, int day) {
        // Joins the parts without padding, so month 3 and day 5 give year-3-5. Writes and lookups
        // must both build keys through this method to match.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year)
                .append("-")
                .append(month)
                .append("-")
                .append(day);
        return stringBuilder.toString();
    }
    private void getTips() {
        // The requested range runs from the first cell's date to the last cell's date. The strip
        // must therefore hold at least one cell, and both end cells need dates.
        getTips(schduleDateInfos.get(0).getDate().getTime(), schduleDateInfos.get(schduleDateInfos.size() - 1).getDate().getTime());
    }
    /**
     * 获取时间段内有日程、休息、上班标记的日期
     */
    private void getTips( long startTime, long endTime) {
        // The response may hold three arrays: dateStr for schedules, ristStr for rest days and
        // workStr for work days. An absent array skips its refresh, so that flag keeps its old
        // values. The strip is redrawn once after all three are applied.
        ScheduleTipsParams params = new ScheduleTipsParams();
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        ScheduleApi.getScheduleTips(mContext, params, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object t, JsonObject jsonObject) {
                super.onSuccess(t, jsonObject);
                try {
                    JSONObject obj = new JSONObject(t.toString());

                    JSONArray data = obj.optJSONArray("dateStr");
                    List<String> dateStrList= new ArrayList<>();
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            dateStrList.add(data.optString(i));
                        }
                        refreshTips(dateStrList);
                    }
                    JSONArray ristArray = obj.optJSONArray("ristStr");
                    List<String> ristStrList= new ArrayList<>();
                    if (ristArray != null) {
                        for (int i = 0; i < ristArray.length(); i++) {
                            ristStrList.add(ristArray.optString(i));
                        }
                        refreshRistTips(ristStrList);
                    }
                     JSONArray workArray = obj.optJSONArray("workStr");
                    List<String> workStrList= new ArrayList<>();

                    if (workArray != null) {
                        for (int i = 0; i < workArray.length(); i++) {
                            workStrList.add(workArray.optString(i));
                        }
                        refreshWorkTips(workStrList);
                    }
                    schduleInfoAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    super.onFail(jsonObject);
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(JsonObject errorBody) {
                return super.onFail(errorBody);
            }

            @Override
            public boolean onSysFail(JsonObject errorBody) {
                return super.onSysFail(errorBody);
            }
        });
    }

    /**
     * Clears every schedule flag first, so dates the server no longer lists lose the mark. Each
     * string is split on "-" and needs at least three parts. The parts are compared as numbers, so
     * a month of 03 matches a cell with month 3. Only the first matching cell is flagged.
     */
    private void refreshTips(List<String> dateStrList) {
        for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
            schduleDateInfo.setSchedule(false);
        }
        for (String dateStr : dateStrList) {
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

            for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
                if (schduleDateInfo.getYear() == year && schduleDateInfo.getMonth() == month &&  schduleDateInfo.getDay() == day) {
                    schduleDateInfo.setSchedule(true);
                    break;
                }
            }

        }
    }
    /**
     * Same matching as refreshTips, applied to the rest flag.
     */
    private void refreshRistTips(List<String> dateStrList) {
        for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
            schduleDateInfo.setRist(false);
        }
        for (String dateStr : dateStrList) {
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

            for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
                if (schduleDateInfo.getYear() == year && schduleDateInfo.getMonth() == month &&  schduleDateInfo.getDay() == day) {
                    schduleDateInfo.setRist(true);
                    break;
                }
            }

        }
    }
    /**
     * Same matching as refreshTips, applied to the work flag.
     */
    private void refreshWorkTips(List<String> dateStrList) {
        for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
            schduleDateInfo.setWork(false);
        }
        for (String dateStr : dateStrList) {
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

            for (SchduleDateInfo schduleDateInfo : schduleDateInfos){
                if (schduleDateInfo.getYear() == year && schduleDateInfo.getMonth() == month &&  schduleDateInfo.getDay() == day) {
                    schduleDateInfo.setWork(true);
                    break;
                }
            }

        }
    }

    /**
     * Handles only the minute tick. It re-renders from the cache without a network call so the
     * entries' current-time stamps stay fresh.
     */
    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    //刷新视图
                    refreshScheduleList();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that initView registered with. It also drops the
        // router subscription so the callback no longer fires.
        getActivity().unregisterReceiver(timeChangeReceiver);
        unSubscribeSubject();
    }

    /**
     * Lets the host force the same full cache clear and refetch that a successful add triggers.
     */
    public void updateData() {
        forceUpdate();
    }
}
