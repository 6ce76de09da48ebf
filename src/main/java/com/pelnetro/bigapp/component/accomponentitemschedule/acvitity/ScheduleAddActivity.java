/*
 * Lets the user create a schedule entry, or edit or re-create an existing one, from a form with
 * title, content, executor, type, address, start and end times, reminder and repeat settings and a
 * remark. onCreate asks the server for executors, builds the views, then either fills the form
 * from a ScheduleDetailDTO passed in the intent (edit mode) or computes default times; type
 * options are fetched only when the type dialog is first needed. Pickers, child activities and the
 * executor fragment write into the labels and the startTime, endTime, remindType and endRepeatTime
 * fields. canSubmit reads these back into a fresh ScheduleParams and a ScheduleDetailDTO snapshot.
 * submit then creates a schedule, creates one from an edited copy, or, when edit-mode data differs
 * from the loaded DTO, asks for confirmation before sending the edit.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.api.ScheduleApi;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.fragment.ChooseUserFragment;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleParams;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleRemindEnum;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleRemindTypeEnum;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleRepeatEnum;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.SoftKeyInputHidWidget;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建日程页面
 */
public class ScheduleAddActivity extends CommonActivity {
    /**
     * Intent extra key for the ScheduleDetailDTO that onCreate reads in edit mode.
     */
    public static final String DATA = "DATA";
    public static final String KEY_IS_EDIT_MODE = "KEY_IS_EDIT_MODE";
    /**
     * With KEY_IS_EDIT_MODE also true, the form is filled from the DTO but the times are reset,
     * and submit creates a new schedule instead of editing the old one.
     */
    public static final String KEY_IS_RECREATE = "KEY_IS_RECREATE";
    /**
     * Used in both directions with the reminder pages: the current choice is sent under this key,
     * and the picked value comes back under it in onActivityResult.
     */
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * Result extra that carries the end-of-repeat time alongside the repeat-way result.
     */
    public static final String KEY_DATAS = "KEY_DATAS";
    /**
     * 日程的创建参数对象
     */
    private ScheduleParams mParams = new ScheduleParams();
    private EditText mEditTitle, mEditContent, mEditAddress, mEditRemark;
    private TextView mTvType;
    private TextView mTextCount;
    private View mLayoutStartTime, mLayoutEndTime;
    private TextView mTextStartTime, mTextEndTime;
    private View mLayoutRemindTime, mLayoutRemindType, mLayoutRemindWay;
    private TextView mTextRemindTime, mTextRemindType, mTextRemindWay;
    private FontIconText mIconRemindWay;
    private DatePicker startTimePicker, endTimePicker;
    /**
     * Start and end in epoch milliseconds. mTextStartTime and mTextEndTime show the same moments
     * as text, so each pair must be updated together.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 means no end-of-repeat time; canSubmit copies only other values into the params.
     */
    private long endRepeatTime = -1;
    private boolean isEditMode = false;
    private boolean isReCreate = false;
    /**
     * Becomes true once the user picks an end time; until then every accepted start pick moves the
     * end to one hour after the start.
     */
    private boolean isEndTimeSet = false;
    private Intent intent;
    private CustomDialog.Builder confirmQuitBuilder;
    private CustomDialog.Builder confirmChangeBuilder;
    private ScheduleDetailDTO sourceDTO;
    private ScheduleDetailDTO afterDTO;
    /**
     * Comma-separated reminder-type codes, "1" by default; sent to the reminder-type page and
     * decoded for display by praseRemindType.
     */
    private String remindType = "1";
    private RelativeLayout mLayoutSelectType;
    private TextView rightFit;
    /**
     * Type options, filled by initSelectTypeData; an empty list means they have not been loaded
     * yet, and showTypeSelectDialog then fetches them.
     */
    List<PopItemsBottomDialog.DialogBean> dialogBeanList = new ArrayList<>();
    PopItemsBottomDialog typeSelectDialog;
    /**
     * Chosen type option; null means none has been chosen, which canSubmit rejects.
     */
    PopItemsBottomDialog.DialogBean selectType;

    /**
     * Executor picker, created in bindViews and filled later from the getExecutiveInfo response.
     */
    private ChooseUserFragment chooseUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule);

        setCenterTitle(R.string.str_schedule);
        //弹出软键盘不遮挡输入框
        SoftKeyInputHidWidget.assistActivity(mCommonActivity, null);
        // Requested before bindViews creates chooseUserFragment and before setScheduleData sets
        // sourceDTO. The success handler reads both, so it depends on the response arriving after
        // onCreate has finished.
        getExecutiveInfo();
        bindViews();
        // Kept in a field because initTimeData reads the calendar-date extra from it.
        intent = getIntent();
        isEditMode = intent.getBooleanExtra(KEY_IS_EDIT_MODE, false);
        isReCreate = intent.getBooleanExtra(KEY_IS_RECREATE, false);
        // In edit mode without a DTO extra, neither branch runs, so no default times are computed
        // and startTime and endTime stay 0.
        if (isEditMode) {
            ScheduleDetailDTO data = (ScheduleDetailDTO) intent.getSerializableExtra(DATA);
            if (data != null) {
                setScheduleData(data);
            }
        } else {
            initTimeData();
        }

        // Overlays a watermark built from the user's info on the form's content frame.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.create_schedule_content_view));

    }

    /**
     * Fetches the type options as a JSON object whose keys become option ids and whose values
     * become labels. They are appended to dialogBeanList and the dialog opens once at least one
     * arrived. On an empty response the list stays empty, so the next call to showTypeSelectDialog
     * fetches again.
     */
    private void initSelectTypeData() {
        ScheduleApi.getTypeOfActivityList(mCommonActivity, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                try {
                    // The payload is serialized back to text and re-parsed with org.json so its
                    // keys can be iterated.
                    JSONObject activityJsonObject = new JSONObject(data.toString());
                    Iterator<String> keys = activityJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = activityJsonObject.getString(key);
                        PopItemsBottomDialog.DialogBean activityDialogBean = getDialogBean(key, value);
                        dialogBeanList.add(activityDialogBean);
                    }
                    if (dialogBeanList.size() > 0) {
                        showTypeSelectDialog();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }
        });
    }

    // 获取执行人
    private void getExecutiveInfo() {
        // The response is a JSON object that maps user id to user name. Each pair becomes a
        // NodeUserDTO, and the whole list goes to addExecutiveUserFragment.
        ScheduleApi.getExecutiveInfo(mCommonActivity, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                try {
                    JSONObject userJsonObject = new JSONObject(data.toString());
                    ArrayList<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
                    Iterator<String> keys = userJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        NodeUserDTO nodeUserDTO = new NodeUserDTO();
                        nodeUserDTO.setUserId(key);
                        nodeUserDTO.setUserName(userJsonObject.getString(key));
                        nodeUserDTOList.add(nodeUserDTO);
                    }
                    addExecutiveUserFragment(nodeUserDTOList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both failure callbacks here return true instead of deferring to the base handler,
            // unlike the other requests in this class.
            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return true;
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return true;
            }
        });
    }

    /**
     * Rebuilds the saved executors from the DTO's parallel comma-separated name and id strings,
     * pairing them by position: names "A,B" with ids "u1,u2" give A→u1 and B→u2. The id string
     * must split into at least as many parts as the name string. A name without a comma is taken
     * whole, together with the id string as given.
     */
    private void setChooseUserFragmentdata(ScheduleDetailDTO data) {
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        String executorName = data.getExecutorName();
        String executorUnid = data.getExecutorUnid();
        if (executorName.contains(",")) {
            String[] names = executorName.split(",");
            String[] ids = executorUnid.split(",");
            for (int i = 0; i < names.length; i++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(names[i]);
                nodeUserDTO.setUserId(ids[i]);
                nodeUserDTOList.add(nodeUserDTO);
            }
        } else {
            NodeUserDTO nodeUserDTO = new NodeUserDTO();
            nodeUserDTO.setUserName(executorName);
            nodeUserDTO.setUserId(executorUnid);
            nodeUserDTOList.add(nodeUserDTO);
        }
        chooseUserFragment.setHasChoosedUser(nodeUserDTOList);

    }

    /**
     * Hands the fragment the full candidate list, then preselects executors. When a schedule was
     * loaded, its saved executors are preselected; otherwise the first candidate is. With an empty
     * or null list, nothing is preselected.
     */
    private void addExecutiveUserFragment(ArrayList<NodeUserDTO> nodeUserDTOList) {
        chooseUserFragment.setNodeUserList(nodeUserDTOList);
        if (sourceDTO != null) {
            setChooseUserFragmentdata(sourceDTO);
        } else {
            // 默认填充执行人
            if (nodeUserDTOList != null && nodeUserDTOList.size() > 0) {
                NodeUserDTO nodeUserDTO = nodeUserDTOList.get(0);
                ArrayList<NodeUserDTO> nodeUserDTOS = new ArrayList<>();
                nodeUserDTOS.add(nodeUserDTO);
                chooseUserFragment.setHasChoosedUser(nodeUserDTOS);
            }
        }
    }

    @NonNull
    private PopItemsBottomDialog.DialogBean getDialogBean(String key, String value) {
        final PopItemsBottomDialog.DialogBean activityDialogBean = new PopItemsBottomDialog.DialogBean();
        activityDialogBean.setId(key);
        activityDialogBean.setText(value);
        activityDialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectType = activityDialogBean;
                mTvType.setText(selectType.getText());
            }
        });
        return activityDialogBean;
    }

    private void bindViews() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // Created with an empty candidate list; the executor request fills it later.
        chooseUserFragment = ChooseUserFragment.newInstance("执行人", false, new ArrayList<NodeUserDTO>());
        fragmentTransaction.show(chooseUserFragment);
        fragmentTransaction.replace(R.id.create_leader_schedule_choose_user_fl, chooseUserFragment);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();

        mEditTitle = (EditText) findViewById(R.id.edi_title);
        mLayoutSelectType = (RelativeLayout) findViewById(R.id.laout_select_type);
        mEditAddress = (EditText) findViewById(R.id.edi_address);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mLayoutSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showTypeSelectDialog();
            }
        });
        mEditContent = (EditText) findViewById(R.id.activity_schedule_create_content_et);
        mTextCount = (TextView) findViewById(R.id.text_count);
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the character count against 200, such as "37/200". The finish button is
                // enabled only while the content is non-empty, matching canSubmit's content check.
                mTextCount.setText(s.toString().length() + "/200");
                if (s != null && s.length() > 0) {
                    rightFit.setEnabled(true);
                } else {
                    rightFit.setEnabled(false);
                }
            }
        });
        mEditRemark = (EditText) findViewById(R.id.activity_schedule_create_remark_et);
        mLayoutStartTime = findViewById(R.id.layout_start_time);
        mTextStartTime = (TextView) findViewById(R.id.text_start_time);
        mLayoutEndTime = findViewById(R.id.layout_end_time);
        mTextEndTime = (TextView) findViewById(R.id.text_end_time);
        mLayoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker is built once and reused; its listener checks each pick before
                // storing it.
                if (startTimePicker == null) {
                    startTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE);
                    startTimePicker.setTitleText("选择开始日期");
                    startTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayWeekHourMinutePickListener() {

                        @Override
                        public void onDatePicked(String year, String month, String day, String hour, String minute) {
                            String dateStr = getDateStr(year, month, day);
                            String timeStr = getTimeStr(hour, minute);
                            String startDate = dateStr + timeStr;
                            // Parts are joined without a separator, e.g. the date text followed by
                            // "09:30", and parsed with the matching pattern to get epoch
                            // milliseconds.
                            long timeStamp = DateUtil.parseDate(startDate, "yyyy年MM月dd日HH:mm").getTime();
                            // A pick earlier than now is rejected, and the previous start is kept.
                            if (timeStamp < System.currentTimeMillis()) {
                                ToastUtils.show(mCommonContext, "日程开始时间不能小于当前时间");
                                return;
                            }
                            // Only a user-chosen end is checked here; an automatic end is moved
                            // along with the start instead.
                            if (isEndTimeSet && timeStamp > endTime) {
                                ToastUtils.show(mCommonContext, "日程结束时间不能小于开始时间");
                                return;
                            }
                            mTextStartTime.setText(dateStr + " " + timeStr);
                            startTime = timeStamp;
                            // For example, start 09:30 gives end 10:30 (start + 3,600,000 ms),
                            // written in the same "date time" shape as the start label.
                            if (!isEndTimeSet) {
                                endTime = startTime + 1 * 60 * 60 * 1000;
                                mTextEndTime.setText(DateUtil.getDateTimeByLong(endTime, "yyyy年MM月dd日")
                                        + " " + DateUtil.getDateTimeByLong(endTime, "HH:mm"));
                            }
                        }
                    });
                }
                // Preselects the picker from the label, which must be a yyyy年MM月dd日 part and an
                // HH:mm part separated by one space: the first part gives the date, the second the
                // time.
                String[] startTimeArray = mTextStartTime.getText().toString().split(" ");
                Date date = DateUtil.parseDate(startTimeArray[0], "yyyy年MM月dd日");
                Date time = DateUtil.parseDate(startTimeArray[1], "HH:mm");
                // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 to get
                // the calendar year and a 1-based month; for example, getMonth() 0 becomes 1.
                startTimePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1,
                        date.getDate(), time.getHours(), time.getMinutes(), true);
                startTimePicker.show();
            }
        });

        mLayoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (endTimePicker == null) {
                    endTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE);
                    endTimePicker.setTitleText("选择结束日期");
                    endTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayWeekHourMinutePickListener() {

                        @Override
                        public void onDatePicked(String year, String month, String day, String hour, String minute) {
                            String dateStr = getDateStr(year, month, day);
                            String timeStr = getTimeStr(hour, minute);
                            String endDate = dateStr + timeStr;
                            long timeStamp = DateUtil.parseDate(endDate, "yyyy年MM月dd日HH:mm").getTime();
                            // An end before the start is rejected; an end equal to the start is
                            // accepted.
                            if (startTime > timeStamp) {
                                ToastUtils.show(mCommonContext, "日程结束时间不能小于开始时间");
                                return;
                            }
                            // Marks the end as user-chosen, so later start picks no longer move
                            // it.
                            isEndTimeSet = true;
                            mTextEndTime.setText(dateStr + " " + timeStr);
                            endTime = timeStamp;
                        }
                    });
                }
                String[] endTimeArray = mTextEndTime.getText().toString().split(" ");
                Date date = DateUtil.parseDate(endTimeArray[0], "yyyy年MM月dd日");
                Date time = DateUtil.parseDate(endTimeArray[1], "HH:mm");
                endTimePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1,
                        date.getDate(), time.getHours(), time.getMinutes(), true);
                endTimePicker.show();
            }
        });

        mLayoutRemindTime = findViewById(R.id.activity_schedule_create_remind_time_ll);
        mLayoutRemindType = findViewById(R.id.activity_schedule_create_remind_type_ll);
        mLayoutRemindWay = findViewById(R.id.activity_schedule_create_remind_way_ll);
        // The reminder-type row is hidden, so remindType keeps its default or the value loaded
        // from the DTO.
        mLayoutRemindType.setVisibility(View.GONE);
        mLayoutRemindTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Passes the current label and the start time (under "KEY_DATA") to the
                // reminder-time page; its answer returns under REQUEST_CODE_REMIND_TIME.
                Intent intent = new Intent(ScheduleAddActivity.this, ScheduleRemindTimeActivity.class);
                intent.putExtra(KEY_CHECKED_DATA, mTextRemindTime.getText().toString());
                intent.putExtra("KEY_DATA", startTime);
                startActivityForResult(intent, REQUEST_CODE_REMIND_TIME);
            }
        });
        mLayoutRemindType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(ScheduleAddActivity.this, ScheduleRemindTypeActivity.class);
                intent.putExtra(KEY_CHECKED_DATA, remindType);
                startActivityForResult(intent, REQUEST_CODE_REMIND_TYPE);
            }
        });
        mLayoutRemindWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(ScheduleAddActivity.this, ScheduleRemindWayActivity.class);
                intent.putExtra(KEY_CHECKED_DATA, mTextRemindWay.getText().toString());
            }
        });
        mTextRemindTime = (TextView) findViewById(R.id.activity_schedule_create_remind_time_tv);
        mTextRemindType = (TextView) findViewById(R.id.activity_schedule_create_remind_type_tv);
        mTextRemindWay = (TextView) findViewById(R.id.activity_schedule_create_remind_way_tv);
        mIconRemindWay = (FontIconText) findViewById(R.id.activity_schedule_create_remind_way_icon);
        // Opens an article page at the repetition-rule address that CommonConfig builds.
        mIconRemindWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ArticleDetailActivity.startAction(mCommonActivity, "",
                        true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/repetition-rule"));
            }
        });
        // The title bar's finish button, set to 14sp and made visible.
        rightFit = (TextView) findViewById(R.id.right_fit);
        rightFit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightFit.setText(R.string.finish);
        rightFit.setVisibility(View.VISIBLE);
        // canSubmit shows a toast and returns false at the first missing field; only a full pass
        // reaches submit.
        rightFit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    /**
     * With no options loaded, starts the fetch, whose success calls back here to show the dialog.
     * Otherwise the dialog is built once from dialogBeanList and shown, so it is only ever built
     * after the list has items.
     */
    private void showTypeSelectDialog() {
        if (dialogBeanList.size() <= 0) {
            initSelectTypeData();
        } else {
            if (typeSelectDialog == null) {
                initSelectTypeDialog();
            }
            typeSelectDialog.show();
        }
    }

    private void initSelectTypeDialog() {
        typeSelectDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeanList);
    }

    private void initTimeData() {
        // 默认开始时间为当前整点的1小时后
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // 获取日历带入的默认日期
        com.haibin.calendarview.Calendar dataValue = null;
        if (intent != null) {
            // Optional date chosen in the calendar view; only its year, month and day are used,
            // and the hour still comes from the current time.
            dataValue = (com.haibin.calendarview.Calendar) intent.getSerializableExtra("KEY_DATA");
        }
        if (dataValue != null) {
            int year = dataValue.getYear();
            // The calendar view's month is 1-based and Calendar.MONTH is 0-based, so 3 becomes 2.
            int month = dataValue.getMonth() - 1;
            int day = dataValue.getDay();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {
            // Without a chosen date, today's year, month and day are read from a yyyy-MM-dd
            // string; trimZero turns the zero-padded month and day into ints.
            String currentDate = DateUtil.getNowDateTime("yyyy-MM-dd");
            String[] currentDateArray = currentDate.split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(currentDateArray[0]));
            calendar.set(Calendar.MONTH, DateUtils.trimZero(currentDateArray[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils.trimZero(currentDateArray[2]));
        }
        // 加一小时，为默认开始时间
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 3600000);
        // 设置开始时间
        int startYear = calendar.get(Calendar.YEAR);
        // Fields are read back from the calendar because adding an hour can cross midnight: at
        // 23:10 the start becomes 00:00 of the next day.
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        // The label must match the "yyyy年MM月dd日 HH:mm" shape that the pickers parse when they
        // open.
        mTextStartTime.setText(startYear + "年" + DateUtils.fillZero(startMonth)
                + "月" + DateUtils.fillZero(startDay) + "日 "
                + DateUtils.fillZero(startHour) + ":00");
        startTime = calendar.getTimeInMillis();

        // 再加一小时，为默认结束时间
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 3600000);
        // 设置结束时间
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        mTextEndTime.setText(endYear + "年" + DateUtils.fillZero(endMonth)
                + "月" + DateUtils.fillZero(endDay) + "日 "
                + DateUtils.fillZero(endHour) + ":00");
        // The end is always exactly one hour after the start here; isEndTimeSet stays false, so a
        // later start pick still moves it.
        endTime = calendar.getTimeInMillis();
    }

    /**
     * 设置日程数据（修改、重新创建时使用）
     */
    private void setScheduleData(ScheduleDetailDTO data) {
        // Kept for isDataChange, for restoring executors when the executor list arrives, and for
        // the id that submit sends.
        sourceDTO = data;
        mEditContent.setText(data.getContent());
        mEditTitle.setText(data.getTitle());
        // Rebuilds the saved type as its own option object, so it counts as chosen even before the
        // option list is loaded.
        selectType = getDialogBean(data.getTypeUnid(), data.getTypeName());
        mTvType.setText(selectType.getText());
        mEditAddress.setText(data.getAddress());
        // Mirrors the content watcher: the finish button is enabled only when there is content.
        if (!TextUtils.isEmpty(data.getContent())) {
            mEditContent.setSelection(data.getContent().length());
            rightFit.setEnabled(true);
        } else {
            rightFit.setEnabled(false);
        }
        // Editing keeps the stored times; re-creating replaces them with fresh defaults from
        // initTimeData.
        if (!isReCreate) {
            String startTime = DateUtil.getDateTimeByLong(data.getStartTime(), "yyyy年MM月dd日 HH:mm");
            mTextStartTime.setText(startTime);
            this.startTime = data.getStartTime();
            String endTime = DateUtil.getDateTimeByLong(data.getEndTime(), "yyyy年MM月dd日 HH:mm");
            mTextEndTime.setText(endTime);
            this.endTime = data.getEndTime();
        } else {
            // 重新创建日程时，不沿用之前的时间
            initTimeData();
        }
        // The reminder label takes the DTO's display text; canSubmit later maps that text back to
        // codes through ScheduleRemindEnum.
        mTextRemindTime.setText(data.getRemindWayCn());
        this.remindType = data.getRemindType();
        if (remindType != null) {
            String typeText = praseRemindType(remindType);
            mTextRemindType.setText(typeText);
        }
        mTextRemindWay.setText(data.getRepeatWayCn());
        mEditRemark.setText(data.getRemark());
        // A null end-repeat time leaves endRepeatTime at -1, so canSubmit sends none.
        if (data.getEndRepeatTime() != null) {
            endRepeatTime = data.getEndRepeatTime();
        }
    }

    /**
     * Maps each code to its name and joins them: "1,3" gives name(1) + "," + name(3). Each pass
     * adds a trailing comma, and the substring drops the last one.
     */
    private String praseRemindType(String typeStr) {
        String[] remindTypes = typeStr.split(",");
        int length = remindTypes.length;
        String typeText = "";
        for (int i = 0; i < length; i++) {
            typeText += ScheduleRemindTypeEnum.getTypeName(Integer.parseInt(remindTypes[i])) + ",";
        }
        typeText = typeText.substring(0, typeText.length() - 1);
        return typeText;
    }

    /**
     * Joins the picker's strings with 年, 月 and 日 suffixes as given; no padding is added here.
     */
    private String getDateStr(String year, String month, String day) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(year).append("年").append(month).append("月")
                .append(day).append("日");
        return stringBuilder.toString();
    }

    private void onStartTimeSelect(String hour, String minute) {
        mTextStartTime.setText(getTimeStr(hour, minute));
    }

    private void onEndTimeSelect(String hour, String minute) {
        mTextEndTime.setText(getTimeStr(hour, minute));
    }

    /**
     * Gives "hour:minute", e.g. "09" and "30" give "09:30".
     */
    private String getTimeStr(String hour, String minute) {
        return hour + ":" + minute;
    }

    /**
     * 提交之前的验证
     *
     * @return 校验通过返回 true
     */
    private boolean canSubmit() {

        // A fresh params object on each call keeps values from an earlier, rejected attempt from
        // carrying over.
        mParams = new ScheduleParams();
        if (StringUtils.isEmpty(mEditTitle.getText().toString())) {
            ToastUtils.show(this, "请输入日程标题");
            mEditTitle.requestFocus();
            return false;
        } else {
            mParams.setTitle(mEditTitle.getText().toString());
        }
        if (StringUtils.isEmpty(mEditContent.getText().toString())) {
            ToastUtils.show(this, "请输入日程内容");
            mEditContent.requestFocus();
            return false;
        } else {
            mParams.setContent(mEditContent.getText().toString());
        }

        //添加执行人
        if (chooseUserFragment.getNodeUserDTO() == null) {
            ToastUtils.show(this, "请选择执行人");
            return false;
        }
        mParams.setExecutorUnid(chooseUserFragment.getNodeUserDTO().getUserId());

        // A missing type also reopens the type dialog, or starts fetching its options.
        if (selectType == null) {
            ToastUtils.show(this, "请选择类型");
            showTypeSelectDialog();
            return false;
        }
        // The option id is written both as the type and as the type unid.
        mParams.setType(selectType.getId());
        mParams.setTypeUnid(selectType.getId());
        mParams.setTypeName(selectType.getText());

        if (StringUtils.isEmpty(mEditAddress.getText().toString())) {
            ToastUtils.show(this, "请输入地点");
            mEditAddress.requestFocus();
            return false;
        } else {
            mParams.setAddress(mEditAddress.getText().toString());
        }
        mParams.setRemark(mEditRemark.getText().toString());
        mParams.setStartTime(startTime);
        mParams.setEndTime(endTime);
        // Reminder and repeat are mapped only when their labels are non-empty; the label text is
        // looked up in the enum to get the reminder time offset and the codes.
        if (!TextUtils.isEmpty(mTextRemindTime.getText().toString())) {
            mParams.setRemindTime(ScheduleRemindEnum.getType(mTextRemindTime.getText().toString()).getTime());
            mParams.setRemindWay(ScheduleRemindEnum.getType(mTextRemindTime.getText().toString()).getCode());
        }
        if (!TextUtils.isEmpty(mTextRemindWay.getText().toString())) {
            mParams.setRepeatWay(ScheduleRepeatEnum.getType(mTextRemindWay.getText().toString()).getCode());
        }
        if (endRepeatTime != -1) {
            mParams.setEndRepeatTime(endRepeatTime);
        }

        // Snapshot compared by isDataChange against sourceDTO; it takes the source id so that an
        // unchanged form can compare equal.
        afterDTO = new ScheduleDetailDTO();
        if (sourceDTO != null) {
            afterDTO.setId(sourceDTO.getId());
        }

        afterDTO.setExecutorUnid(chooseUserFragment.getNodeUserDTO().getUserId());
        afterDTO.setExecutorName(chooseUserFragment.getNodeUserDTO().getUserName());
        afterDTO.setAddress(mParams.getAddress());
        afterDTO.setTitle(mParams.getTitle());
        afterDTO.setTypeName(selectType.getText());
        afterDTO.setTypeUnid(selectType.getId());
        afterDTO.setContent(mParams.getContent());
        afterDTO.setStartTime(mParams.getStartTime());
        afterDTO.setEndTime(mParams.getEndTime());
        afterDTO.setRemark(mParams.getRemark());
        afterDTO.setRemindWay(mParams.getRemindWay());
        // The snapshot always carries reminder type "1", whatever remindType holds.
        afterDTO.setRemindType("1");
        afterDTO.setRepeatWay(mParams.getRepeatWay());
        afterDTO.setEndRepeatTime(mParams.getEndRepeatTime());
        return true;
    }


    /**
     * 判断数据是否发生变化
     *
     * @return 有变化返回 true
     */
    private boolean isDataChange() {
        // Only meaningful in edit mode after canSubmit has built afterDTO; if either object is
        // missing, it reports no change. The comparison relies on ScheduleDetailDTO.equals.
        if (sourceDTO != null && afterDTO != null) {
            return !sourceDTO.equals(afterDTO);
        }
        return false;
    }

    /**
     * 提交表单
     */
    private void submit() {
        if (!isEditMode) {
            ScheduleApi.createSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object data, final JsonObject jsonObject) {
                    super.onSuccess(data, jsonObject);
                    ToastUtils.show(ScheduleAddActivity.this, R.string.create_schedule_success);

                    // After a create, list screens are told to refresh through EventBus and
                    // through the "refreshData" router subject, then the activity finishes with
                    // RESULT_OK.
                    EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());

                    SubjectTable.getInstance().getSubject("ACComponentItemSchedule",
                            "refreshData").notify(new RouterCallback.Result(0, "", ""));
                    setResult(RESULT_OK);
                    finish();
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
            // The edit branch reads the id from sourceDTO, so it needs a DTO loaded in onCreate.
            mParams.setId(sourceDTO.getId());
            if (!isReCreate) {
                // An unchanged edit closes without any request; a changed one waits for the user
                // to confirm.
                if (isDataChange()) {
                    showChangeRepeatWayDialog();
                } else {
                    finish();
                }
                return;
            } else {
                // Re-creating sends a create request built from the edited copy. Unlike the plain
                // create path, it only sets RESULT_OK and posts no refresh events.
                ScheduleApi.createSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        ToastUtils.show(ScheduleAddActivity.this, R.string.recreate_schedule_success);
                        setResult(RESULT_OK);
                        finish();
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

        }
    }

    /**
     * 判断距给定时间的剩余时长是否小于 diffTime
     *
     * @param timeStamp 给定时间
     * @param diffTime  比较的时长
     * @return 剩余时长小于 diffTime 时返回 true
     */
    private boolean isExceedStartTime(long timeStamp, long diffTime) {
        // For example, a timeStamp one hour ahead with a diffTime of 30 minutes gives false; a
        // timeStamp already past gives true for any positive diffTime.
        return timeStamp - System.currentTimeMillis() < diffTime;
    }

    @Override
    public void goBack() {
        // Only edit mode asks before leaving; create mode goes back straight away.
        if (isEditMode) {
            showConfirmExitDialog();
        } else {
            super.goBack();
        }
    }

    private void showConfirmExitDialog() {
        // The builder is made once and reused; each call creates and shows a new dialog from it.
        if (confirmQuitBuilder == null) {
            confirmQuitBuilder = new CustomDialog.Builder(mCommonActivity);
            confirmQuitBuilder.setTitle("返回后将不会保存已编辑的内容，是否保存？");
            // Leaves without saving anything.
            confirmQuitBuilder.setNegativeButton(R.string.keep_exit,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            // Runs the same validation and submit as the finish button.
            confirmQuitBuilder.setPositiveButton(R.string.save,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (canSubmit()) {
                                submit();
                            }
                        }
                    });
        }
        confirmQuitBuilder.create().show();
    }

    private void showChangeRepeatWayDialog() {
        // Asks before an edit is sent. The negative button only dismisses, leaving the form open.
        if (confirmChangeBuilder == null) {
            confirmChangeBuilder = new CustomDialog.Builder(mCommonActivity);
            confirmChangeBuilder.setTitle("您修改了日程设置，是否确定修改？");
            confirmChangeBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不做操作
                        }
                    });
            confirmChangeBuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 提交修改
                            ScheduleApi.editSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                                @Override
                                public void onSuccess(Object data, JsonObject jsonObject) {
                                    super.onSuccess(data, jsonObject);
                                    ToastUtils.show(ScheduleAddActivity.this, R.string.modify_schedule_success);
                                    EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());

                                    SubjectTable.getInstance().getSubject("ACComponentItemSchedule",
                                            "refreshData").notify(new RouterCallback.Result(0, "", ""));

                                    setResult(RESULT_OK);
                                    finish();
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
                    });
        }
        confirmChangeBuilder.create().show();
    }

    /**
     * Request codes that tell apart the reminder-time, reminder-type and repeat-way results in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_REMIND_TIME = 0x2711;
    public static final int REQUEST_CODE_REMIND_TYPE = 0x2712;
    public static final int REQUEST_CODE_REMIND_WAY = 0x2713;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, and their data intent is read without a null check.
        if (resultCode == RESULT_OK) {
            String checkedData = data.getStringExtra(KEY_CHECKED_DATA);
            switch (requestCode) {
                // Both user-selection codes are passed on to the executor fragment, which handles
                // the selection itself.
                case FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE:
                case ChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE:
                    // 人员选择结果交给执行人选择页处理
                    chooseUserFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case REQUEST_CODE_REMIND_TIME:
                    mTextRemindTime.setText(checkedData);
                    break;
                case REQUEST_CODE_REMIND_TYPE:
                    // Stores the raw codes for submission and shows their decoded names.
                    remindType = checkedData;
                    String typeText = praseRemindType(remindType);
                    mTextRemindType.setText(typeText);
                    break;
                case REQUEST_CODE_REMIND_WAY:
                    mTextRemindWay.setText(checkedData);
                    // With no end-repeat extra, -1 is stored, which canSubmit treats as none.
                    endRepeatTime = data.getLongExtra(KEY_DATAS, -1);
                    break;
                default:
                    break;
            }
        }
    }
}
