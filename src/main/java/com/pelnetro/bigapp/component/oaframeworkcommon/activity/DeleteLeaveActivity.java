/*
 * Lets a user close out a leave request. On creation it fetches the leave's planned dates and day
 * count using the id passed in the intent, then lets the user pick actual start and end dates and
 * one of three occurrence options. Each accepted date pick is stored both as display text and as
 * milliseconds, and it recomputes the actual day count. Submitting checks the selections, converts
 * the display dates back to yyyy-MM-dd and posts them. On a true reply it posts a detail refresh
 * event and a list refresh event that carries the list position, then finishes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RemoveLeaveInfoDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DeleteLeaveParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.DictTypeDTO;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeleteLeaveActivity extends CommonActivity implements View.OnClickListener {

    /**
     * One day in milliseconds (86,400,000), which fits in an int expression because it is below
     * 2^31. It is used to turn a date difference into days.
     */
    private long dayLong = 24*3600*1000;

    private String deleteLeaveId;
    /**
     * Position of the item in the caller's list, or -1 when the extra is absent. It is passed back
     * on the list refresh event so the caller can update that row.
     */
    private int listPosition;
    private Button sendBtn;
    private View deleteLeaveHappenView;
    private TextView deleteLeaveHappenTv;
    /**
     * Stays null until an option in the bottom dialog is tapped. canSubmit blocks sending while it
     * is null.
     */
    private DictTypeDTO curDeleteLeaveHappen;
    private DatePicker startTimePicker;
    private DatePicker endTimePicker;
    /**
     * Millisecond values of the picked actual dates. 0 means the date is not picked yet, and the
     * pickers and calculateDayCount rely on that marker.
     */
    private long startTime;
    private long endTime;

    private TextView startTimeTv;
    private TextView endTimeTv;
    private TextView dayCountTv;
    private TextView startTimeInfactTv;
    private TextView endTimeInfactTv;
    private TextView dayCountInfactTv;
    private View startTimeInfactView;
    private View endTimeInfactView;
    private PopItemsBottomDialog bottomDialog;

    /**
     * Puts the leave id and list position into the extras that initView reads back.
     */
    public static void startAction(Activity activity, String id, int position){
        Intent intent = new Intent(activity, DeleteLeaveActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("listPosition", position);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_leave);
        setCenterTitle("销假");
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        deleteLeaveId = getIntent().getStringExtra("id");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        sendBtn = (Button) findViewById(R.id.delete_leave_send_btn);
        deleteLeaveHappenView = findViewById(R.id.delete_leave_happen_view);
        deleteLeaveHappenTv = (TextView) findViewById(R.id.delete_leave_happen_tv);

        startTimeTv = (TextView) findViewById(R.id.delete_leave_start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.delete_leave_end_time_tv);
        dayCountTv = (TextView) findViewById(R.id.delete_leave_day_count_tv);

        startTimeInfactTv = (TextView) findViewById(R.id.delete_leave_start_time_infact_tv);
        endTimeInfactTv = (TextView) findViewById(R.id.delete_leave_end_time_infact_tv);
        dayCountInfactTv = (TextView) findViewById(R.id.delete_leave_day_count_infact_tv);

        startTimeInfactView = findViewById(R.id.delete_leave_start_time_infact_view);
        endTimeInfactView = findViewById(R.id.delete_leave_end_time_infact_view);

        showLoadingView();
        // Loads the planned leave details with the id appended to the URL. On success it shows the
        // planned dates, converted from yyyy-MM-dd to the display pattern. On either kind of
        // failure it swaps the loading view for the error view.
        AppHttpUtils.getJson(DeleteLeaveActivity.this,OAServiceConfig.GET_DELETE_LEAVE_DETAIL + deleteLeaveId, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject headers) {
                hideLoadingView();
                RemoveLeaveInfoDTO leaveInfoDTO = GsonUtil.jsonToBean(jsonObject.toString(), RemoveLeaveInfoDTO.class);
                startTimeTv.setText(DateUtil.parseDateStrToStr(leaveInfoDTO.getStartTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
                endTimeTv.setText(DateUtil.parseDateStrToStr(leaveInfoDTO.getEndTime(), "yyyy-MM-dd", "yyyy年MM月dd日"));
                // This text is parsed as an integer on submit, so an empty planned day count stops
                // submission.
                dayCountTv.setText(leaveInfoDTO.getLeaveDay());
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void initData() {
        sendBtn.setOnClickListener(this);
        deleteLeaveHappenView.setOnClickListener(this);
        startTimeInfactView.setOnClickListener(this);
        endTimeInfactView.setOnClickListener(this);
        initBottomDialog();
        initDatePicker();
    }

    /**
     * Builds three fixed options whose dict values are "1", "0" and "2". On submit, the chosen
     * value is parsed into the integer leave-happen type.
     */
    private void initBottomDialog() {
        List<DictTypeDTO> strings = new ArrayList<>();
        DictTypeDTO dictTypeDTO = new DictTypeDTO();
        dictTypeDTO.setDictName("请假已发生完成");
        dictTypeDTO.setDictValue("1");
        strings.add(dictTypeDTO);

        DictTypeDTO dictTypeDTO1 = new DictTypeDTO();
        dictTypeDTO1.setDictName("请假未发生或正发生");
        dictTypeDTO1.setDictValue("0");
        strings.add(dictTypeDTO1);

        DictTypeDTO dictTypeDTO2 = new DictTypeDTO();
        dictTypeDTO2.setDictName("请假取消");
        dictTypeDTO2.setDictValue("2");
        strings.add(dictTypeDTO2);

        List<PopItemsBottomDialog.DialogBean> list = new ArrayList<>();
        for (final DictTypeDTO str : strings) {
            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
            dialogBean.setText(str.getDictName());
            // Each listener captures its own DictTypeDTO, so tapping an item shows that item's
            // name and makes it the current choice.
            dialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLeaveHappenTv.setText(str.getDictName());
                    curDeleteLeaveHappen = str;
                }
            });
            list.add(dialogBean);
        }
        this.bottomDialog = new PopItemsBottomDialog(mCommonActivity,list);
    }

    /**
     * Both pickers open on today's date. A start pick later than the chosen end is rejected, but
     * only once an end exists. An end pick earlier than the start is rejected, and while start is
     * still 0 any end pick passes.
     */
    private void initDatePicker() {
        startTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
        startTimePicker.setTitleText("选择实际开始时间");
        startTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //xxxx年xx月xx日
                String dateStr = getDateStr(year, month, day);
                // The display string is parsed back into a Date with the same pattern that
                // getDateStr builds, so this comparison uses midnight-based millisecond values.
                long time = DateUtil.parseDate(dateStr,"yyyy年MM月dd日").getTime();
                if(endTime!=0&&time>endTime){
                    ToastUtils.show(mCommonContext,"实际开始时间不能大于实际结束时间");
                    return;
                }
                startTimeInfactTv.setText(dateStr);
                startTime = time;
                calculateDayCount();
            }
        });
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day. Date.getYear
        // counts years since 1900 and getMonth is zero-based, which is why 1900 and 1 are added
        // for the picker.
        Date date = DateUtil.parseDate(DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        startTimePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());

        endTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
        endTimePicker.setTitleText("选择实际结束时间");
        endTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //xxxx年xx月xx日
                String dateStr = getDateStr(year, month, day);
                long time = DateUtil.parseDate(dateStr,"yyyy年MM月dd日").getTime();
                // A rejected pick leaves both the text and the millisecond field unchanged, so the
                // earlier valid value remains.
                if(startTime>time){
                    ToastUtils.show(mCommonContext,"实际结束时间不能小于实际开始时间");
                    return;
                }
                endTimeInfactTv.setText(dateStr);
                endTime = time;
                calculateDayCount();
            }
        });
        endTimePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
    }

    /**
     * Counts days inclusively. Dates two days apart differ by 172,800,000 ms, which gives 2.0,
     * rounds to 2 and becomes 3 after adding one. The same day gives 0 + 1 = 1. Rounding also
     * absorbs a 23- or 25-hour gap around a daylight-saving shift.
     */
    private void calculateDayCount() {
        // Until both dates are picked, the actual day count text is left as it was.
        if(endTime==0||startTime==0){
            return;
        }
        long l = Math.round((endTime - startTime) / (double) dayLong) +1;
        dayCountInfactTv.setText(l+"");
    }

    /**
     * Checks the start text, then the end text, then the occurrence choice, and toasts only the
     * first one that is missing.
     */
    private boolean canSubmit() {
        if(TextUtils.isEmpty(startTimeInfactTv.getText().toString())) {
            ToastUtils.show(DeleteLeaveActivity.this,"请选择实际开始时间");
            return false;
        }
        if(TextUtils.isEmpty(endTimeInfactTv.getText().toString())) {
            ToastUtils.show(DeleteLeaveActivity.this,"请选择实际结束时间");
            return false;
        }
        if(curDeleteLeaveHappen ==null) {
            ToastUtils.show(DeleteLeaveActivity.this,"请选择请假发生");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.delete_leave_start_time_infact_view) {
            if (startTimePicker != null) {
                startTimePicker.show();
            }
        } else if (i == R.id.delete_leave_end_time_infact_view) {
            if (endTimePicker != null) {
                endTimePicker.show();
            }
        } else if (i == R.id.delete_leave_send_btn) {
            // A date's text is set only together with its millisecond field. So when both texts
            // are present, calculateDayCount has run and the actual day count text can be parsed.
            if (!canSubmit()) return;
            DeleteLeaveParams deleteLeaveParams = new DeleteLeaveParams();
            deleteLeaveParams.setId(deleteLeaveId);
            deleteLeaveParams.setActualStartDate(DateUtil.parseDateStrToStr(startTimeInfactTv.getText().toString(),"yyyy年MM月dd日", "yyyy-MM-dd"));
            deleteLeaveParams.setActualEndDate(DateUtil.parseDateStrToStr(endTimeInfactTv.getText().toString(),"yyyy年MM月dd日", "yyyy-MM-dd"));
            deleteLeaveParams.setActualLeaveDay(Integer.parseInt(dayCountInfactTv.getText().toString()));
            // Without the planned day count from the detail request, it toasts and returns without
            // sending anything.
            if(!TextUtils.isEmpty(dayCountTv.getText().toString())) {
                deleteLeaveParams.setLeaveDay(Integer.parseInt(dayCountTv.getText().toString()));
            }else {
                ToastUtils.show(DeleteLeaveActivity.this,"数据有误，请重新核对");
                return;
            }
            deleteLeaveParams.setLeaveHappenType(Integer.parseInt(curDeleteLeaveHappen.getDictValue()));

            // The reply must be a JSON primitive. Gson renders a boolean true as "true", while a
            // quoted string "true" would not match. Any other reply leaves the screen open, and
            // this handler shows nothing.
            AppHttpUtils.postJson(DeleteLeaveActivity.this, OAServiceConfig.SAVE_DELETE_LEAVE, deleteLeaveParams, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject headers) {
                    if("true".equals(jsonPrimitive.toString())) {
                        ToastUtils.show(DeleteLeaveActivity.this,"发送成功");
                        // Sends two refresh events, one for the detail screen and one for the list
                        // row at listPosition, before the activity closes.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());//更新公文详情
                        OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                        oaListItemRefreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(oaListItemRefreshEvent);//更新列表
                        finish();
                    }
                }
            },"");
        } else if (i == R.id.delete_leave_happen_view) {
            if (bottomDialog != null) {
                bottomDialog.show();
            }
        }
    }

    /**
     * Joins the picker parts into the yyyy年MM月dd日 form that the date parsing and the submit
     * conversion expect.
     */
    private String getDateStr(String year, String month, String day) {
        return year +"年"+month+"月"+day+"日";
    }

}
