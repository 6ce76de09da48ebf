/*
 * Runs the screen where a leader schedule entry is created, re-created from an existing one, or
 * edited. onCreate fetches the leader list asynchronously into a ChooseUserFragment, binds the
 * views, and then either fills the form from a ScheduleDetailDTO extra (edit mode) or computes a
 * default start time. The list of types is fetched from the server only when it is first needed.
 * The finish button calls canSubmit, which validates the form and rebuilds mParams and afterDTO,
 * and then submit, which picks one of three paths: create, re-create, or edit after a confirmation
 * dialog. Remind and repeat choices come back from child screens through onActivityResult, keyed
 * by request code.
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
 * Reads the intent extras KEY_IS_EDIT_MODE, KEY_IS_RECREATE, DATA (the ScheduleDetailDTO to edit)
 * and "KEY_DATA" (a calendar-view date used to seed a new entry's start day).
 */
public class ScheduleLeaderAddActivity extends CommonActivity {
    /**
     * Carries the current selection out to the remind pickers and carries the chosen value back in
     * their result intent.
     */
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    /**
     * Read only for the REQUEST_CODE_REMIND_WAY result, as the end-of-repeat time; -1 when the
     * extra is absent.
     */
    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_TITLE = "KEY_TITLE";
    /**
     * These codes are case labels in onActivityResult next to
     * FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE, so they must stay distinct from it or
     * the switch will not compile.
     */
    public static final int REQUEST_CODE_REMIND_TIME = 10001;
    public static final int REQUEST_CODE_REMIND_TYPE = 10002;
    public static final int REQUEST_CODE_REMIND_WAY = 10003;
    public static final String KEY_IS_EDIT_MODE = "KEY_IS_EDIT_MODE";
    public static final String DATA = "DATA";
    public static final String KEY_IS_RECREATE = "KEY_IS_RECREATE";
    /**
     * Start time in epoch milliseconds. It is set by initTimeData, by setScheduleData in edit
     * mode, or by the start-time picker, and canSubmit copies it into mParams.
     */
    private long startTime;
    /**
     * Sent as the end time by canSubmit. The start picker compares against it only when
     * isEndTimeSet is true.
     */
    private long endTime;
    /**
     * -1 means no repeat end has been chosen, and canSubmit then leaves it out of mParams.
     */
    private long endRepeatTime = -1L;
    private boolean isEditMode = false;
    private boolean isReCreate = false;
    private EditText mEditTitle;
    private TextView mTvType;
    private RelativeLayout mLayoutSelectType;
    private EditText mEditAddress;
    private EditText mEditContent;
    private EditText mEditRemark;
    private TextView mTextCount;
    private View mLayoutStartTime;
    private TextView mTextStartTime;
    private View mLayoutRemindTime;
    private View mLayoutRemindType;
    private View mLayoutRemindWay;
    private TextView mTextRemindTime;
    private TextView mTextRemindType;
    private TextView mTextRemindWay;
    private FontIconText mIconRemindWay;
    private TextView rightFit;
    /**
     * canSubmit replaces this object on every call, so a failed validation never leaves values
     * from an earlier attempt in it.
     */
    private ScheduleParams mParams = new ScheduleParams();//用来访问服务器用的实体
    /**
     * Comma-separated remind type codes, for example "1,3". praseRemindType turns them into
     * display names.
     */
    private String remindType = "1";
    private DatePicker startTimePicker;
    /**
     * Stays null in create mode, and isDataChange then reports no change.
     */
    private ScheduleDetailDTO sourceDTO;//用来存放传递过来的源数据
    private ScheduleDetailDTO afterDTO;//用来存放点击完成之后更改数据后的DTO，用于本地校验判断是否更改
    private boolean isEndTimeSet = false;//标记当用户设置开始时间时i是否需要校验,如果用户设置了结束时间且结束时间不早于开始时间;
    /**
     * Cached in onCreate before initTimeData runs, because initTimeData reads the "KEY_DATA" extra
     * from it.
     */
    private Intent intent;

    /**
     * Both builders are created on first use and reused, and each show() call builds a fresh
     * dialog from them.
     */
    private CustomDialog.Builder confirmQuitBuilder;//针对编辑界面提示用户的
    private CustomDialog.Builder confirmChangeBuilder;//针对编辑时判定是否更改了重复规则

    /**
     * Stays null until the leader list response arrives. canSubmit refuses to submit while it is
     * null.
     */
    private ChooseUserFragment chooseUserFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;

    /**
     * The chosen type. It is set by a click in the type dialog, or by setScheduleData from the DTO
     * being edited.
     */
    PopItemsBottomDialog.DialogBean selectType;
    PopItemsBottomDialog typeSelectDialog;
    /**
     * Filled once from the server. While it is empty, showTypeSelectDialog fetches instead of
     * showing.
     */
    List<PopItemsBottomDialog.DialogBean> dialogBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_leader_schedule);
        setCenterTitle(R.string.str_schedule);
        SoftKeyInputHidWidget.assistActivity(mCommonActivity, null);
        // The request is started before the views are bound. Its callback later builds and
        // attaches the leader chooser fragment.
        getLeaderInfo();
        // Must run before setScheduleData and initTimeData, because both write into the views
        // looked up here.
        bindViews();
        intent = getIntent();
        isEditMode = intent.getBooleanExtra(KEY_IS_EDIT_MODE, false);
        isReCreate = intent.getBooleanExtra(KEY_IS_RECREATE, false);
        // In edit mode with no DATA extra the form is left blank. Outside edit mode a default
        // start time is filled in.
        if (isEditMode) {
            ScheduleDetailDTO editData = (ScheduleDetailDTO) intent.getSerializableExtra(DATA);
            if (editData != null) {
                setScheduleData(editData);
            }
        } else {
            initTimeData();
        }
        // Draws the user-info watermark over the form's content frame.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.create_leader_schedule_content_view));

    }

    /**
     * Loads the leaders who can take part and shows them in a ChooseUserFragment that is placed
     * into the chooser container.
     */
    private void getLeaderInfo() {
        ScheduleApi.getParticipationLead(mCommonActivity, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                try {
                    // The response text is parsed as a JSON object whose keys are user ids and
                    // whose values are display names. Each pair becomes one NodeUserDTO.
                    JSONObject jsonObject1 = new JSONObject(o.toString());
                    ArrayList<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
                    Iterator<String> it = jsonObject1.keys();
                    while (it.hasNext()) {// 遍历JSONObject
                        String key = it.next();
                        NodeUserDTO nodeUserDTO = new NodeUserDTO();
                        nodeUserDTO.setUserId(key);
                        nodeUserDTO.setUserName(jsonObject1.getString(key));
                        nodeUserDTOList.add(nodeUserDTO);
                    }

                    mFragmentManager = getSupportFragmentManager();
                    // 开启Fragment事务
                    fTransaction = mFragmentManager.beginTransaction();
                    chooseUserFragment = ChooseUserFragment.newInstance("参会领导", false, nodeUserDTOList);
                    // When editing, the DTO's executors are preselected. If sourceDTO has not been
                    // stored yet, the code falls through to the default, which selects whichever
                    // leader the key iterator yields first. An empty list selects nobody.
                    if (sourceDTO != null) {
                        setChooseUserFragmentdata(sourceDTO);
                    } else if (nodeUserDTOList != null && nodeUserDTOList.size() > 0) {
                        // 默认选中第一个
                        NodeUserDTO firstUserDTO = nodeUserDTOList.get(0);
                        List<NodeUserDTO> list = new ArrayList<>();
                        list.add(firstUserDTO);
                        chooseUserFragment.setHasChoosedUser(list);
                    }
                    fTransaction.show(chooseUserFragment);
                    // 添加碎片
                    fTransaction.replace(R.id.create_leader_schedule_choose_user_fl, chooseUserFragment);
                    // commitAllowingStateLoss lets the commit go through even if the activity
                    // state was already saved by the time this asynchronous response arrives. In
                    // that case the transaction can be lost on restore.
                    fTransaction.commitAllowingStateLoss();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The failure overrides only delegate to the base handler's default handling.
            @Override
            public boolean onFail(JsonObject response) {
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject request) {
                return super.onSysFail(request);
            }
        });
    }

    /**
     * 初始化选择类型的数据
     */
    private void initSelectTypeData() {
        // Fetches the id-to-name map of types and appends one dialog item per entry to
        // dialogBeanList. It is called only while that list is empty, so items are not duplicated.
        ScheduleApi.getTypeOfActivityList(mCommonActivity, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                try {
                    JSONObject jsonObject1 = new JSONObject(o.toString());
                    Iterator<String> it = jsonObject1.keys();
                    while (it.hasNext()) {// 遍历JSONObject
                        String key = it.next();
                        String value = jsonObject1.getString(key);
                        PopItemsBottomDialog.DialogBean activityDialogBean = getDialogBean(key, value);
                        dialogBeanList.add(activityDialogBean);
                    }
                    // An empty response shows nothing, and the next tap on the type row fetches
                    // again.
                    if (dialogBeanList.size() > 0) {
                        showTypeSelectDialog();
                    }
                } catch (JSONException e) {
                    // A parse error ends the callback quietly and keeps any items already added
                    // before the error.
                    return;
                }


            }

            @Override
            public boolean onSysFail(JsonObject request) {
                return super.onSysFail(request);
            }

            @Override
            public boolean onFail(JsonObject response) {
                return super.onFail(response);
            }
        });
    }

    @NonNull
    private PopItemsBottomDialog.DialogBean getDialogBean(String key, String value) {
        final PopItemsBottomDialog.DialogBean activityDialogBean = new PopItemsBottomDialog.DialogBean();
        activityDialogBean.setId(key);
        activityDialogBean.setText(value);
        activityDialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = activityDialogBean;
                mTvType.setText(selectType.getText());
            }
        });
        return activityDialogBean;
    }


    private void bindViews() {
        mEditTitle = ((EditText) findViewById(R.id.edi_title));
        mLayoutSelectType = ((RelativeLayout) findViewById(R.id.laout_select_type));
        mEditAddress = ((EditText) findViewById(R.id.edi_address));
        mTvType = ((TextView) findViewById(R.id.tv_type));
        mLayoutSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeSelectDialog();
            }
        });
        mEditContent = ((EditText) findViewById(R.id.activity_schedule_create_content_et));
        mTextCount = ((TextView) findViewById(R.id.text_count));
        // Keeps the content counter up to date and enables the finish button only while the
        // content is non-empty. rightFit is looked up later in this method, but the watcher fires
        // only on later edits, by which time it is set.
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the character count against 200, so 15 characters give
                // "15/200". No limit is enforced here.
                mTextCount.setText(editable.toString().length() + "/200");
                if (editable != null && editable.length() > 0) {
                    rightFit.setEnabled(true);
                } else {
                    rightFit.setEnabled(false);
                }
            }
        });

        mEditRemark = ((EditText) findViewById(R.id.create_leader_schedule_remark_et));
        mLayoutStartTime = (findViewById(R.id.layout_start_time));
        mTextStartTime = ((TextView) findViewById(R.id.text_start_time));
        mLayoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built once and reused, and its listener keeps the startTime and
                // label updates together.
                if (startTimePicker == null) {
                    startTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE);
                    startTimePicker.setTitleText("选择开始日期");
                    startTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayWeekHourMinutePickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day, String hour, String minute) {
                            String dateStr = getDateStr(year, month, day);
                            String timeStr = getTimeStr(hour, minute);
                            // The date and time strings are joined with no space to match the
                            // pattern. For example "…年03月05日" + "09:30" is parsed as year, month,
                            // day, hour and minute.
                            Date date = DateUtil.parseDate(dateStr + timeStr, "yyyy年MM月dd日HH:mm");
                            long timeInMillis = date.getTime();
                            //首先判定它与当前日期的关系，同时判定它在结束日期之前
                            if (timeInMillis < System.currentTimeMillis()) {
                                ToastUtils.show(mCommonContext, "日程开始时间不能小于当前时间");
                                return;
                            }
                            if (isEndTimeSet && timeInMillis > endTime) {
                                ToastUtils.show(mCommonContext, "日程结束时间不能小于开始时间");
                                return;
                            }
                            // The label uses a space between date and time, which is the separator
                            // the click handler below splits on.
                            mTextStartTime.setText(dateStr + " " + timeStr);
                            startTime = timeInMillis;

                        }
                    });
                }
                // Splits the label into date (datas[0]) and time (datas[1]). This relies on the
                // "yyyy年MM月dd日 HH:mm" form written by initTimeData, setScheduleData and the
                // picker.
                String[] datas = mTextStartTime.getText().toString().split(" ");
                Date date1 = DateUtil.parseDate(datas[0], "yyyy年MM月dd日");
                Date date2 = DateUtil.parseDate(datas[1], "HH:mm");
                // Date.getYear counts years from 1900 and Date.getMonth is zero-based, so the code
                // adds 1900 and 1. A month index of 2 becomes 3 in the picker.
                startTimePicker.setSelectedItem(date1.getYear() + 1900, date1.getMonth() + 1, date1.getDate(), date2.getHours(), date2.getMinutes(), true);
                startTimePicker.show();
            }
        });
        mLayoutRemindTime = (findViewById(R.id.activity_schedule_create_remind_time_ll));
        mLayoutRemindType = (findViewById(R.id.activity_schedule_create_remind_type_ll));
        mLayoutRemindWay = (findViewById(R.id.activity_schedule_create_remind_way_ll));
        // The remind type row is hidden, so remindType changes only through setScheduleData or a
        // returned result.
        mLayoutRemindType.setVisibility(View.GONE);
        mLayoutRemindTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current remind label and the start time (under "KEY_DATA") so the
                // child screen can show the selection relative to the start.
                Intent intent = new Intent(ScheduleLeaderAddActivity.this, ScheduleRemindTimeActivity.class);
                intent.putExtra(KEY_CHECKED_DATA, mTextRemindTime.getText().toString());
                intent.putExtra("KEY_DATA", startTime);
                startActivityForResult(intent, REQUEST_CODE_REMIND_TIME);
            }
        });
        mLayoutRemindType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleLeaderAddActivity.this, ScheduleRemindTypeActivity.class);
                intent.putExtra(KEY_CHECKED_DATA, remindType);
                startActivityForResult(intent, REQUEST_CODE_REMIND_TYPE);
            }
        });
        mLayoutRemindWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleLeaderAddActivity.this, ScheduleRemindWayActivity.class);
                String checkedData = mTextRemindWay.getText().toString();
                intent.putExtra(KEY_CHECKED_DATA, checkedData);
            }
        });

        mTextRemindTime = ((TextView) findViewById(R.id.activity_schedule_create_remind_time_tv));
        mTextRemindType = ((TextView) findViewById(R.id.activity_schedule_create_remind_type_tv));
        mTextRemindWay = ((TextView) findViewById(R.id.activity_schedule_create_remind_way_tv));
        mIconRemindWay = ((FontIconText) findViewById(R.id.activity_schedule_create_remind_way_icon));
        mIconRemindWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //活动重复规则
                ArticleDetailActivity.startAction(mCommonActivity, "", true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/repetition-rule"));
            }
        });
        rightFit = ((TextView) findViewById(R.id.right_fit));
        // The finish action in the title bar is shown as 14sp text.
        rightFit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightFit.setText(R.string.finish);
        rightFit.setVisibility(View.VISIBLE);
        // canSubmit must run before submit, because it builds the mParams and afterDTO that submit
        // and isDataChange read.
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
     * With no items yet it starts the fetch, and that fetch's callback calls back here once items
     * exist. Otherwise the dialog is created once over the shared list and shown.
     */
    private void showTypeSelectDialog() {
        if (dialogBeanList.size() <= 0) {
            initSelectTypeData();
            return;
        }
        if (typeSelectDialog == null) {
            initSelectTypeDialog();
        }
        typeSelectDialog.show();
    }

    private void initSelectTypeDialog() {
        typeSelectDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeanList);
    }


    /**
     * 设置开始时间
     */
    private void initTimeData() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Minutes and seconds are zeroed, but the current hour is kept. That gives the whole-hour
        // base for the one-hour step below.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        com.haibin.calendarview.Calendar data = null;
        if (intent != null) {
            data = (com.haibin.calendarview.Calendar) intent.getSerializableExtra("KEY_DATA");
        }
        if (data != null) {//日历选择的日期
            int year = data.getYear();
            // The calendar-view date carries months as 1-12 and java.util.Calendar expects 0-11,
            // so a month of 3 becomes 2.
            int month = data.getMonth() - 1;//正常是1-12,需要变成0-11
            int day = data.getDay();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {//初始化当前的日期
            // With no chosen date, today's year, month and day are taken from a "yyyy-MM-dd"
            // string and set again, which leaves the date on today.
            String currentDate = DateUtil.getNowDateTime("yyyy-MM-dd");
            String[] split = currentDate.split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, DateUtils.trimZero(split[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, DateUtils.trimZero(split[2]));
        }
        // Adds 3,600,000 ms (one hour). At hour 23 this rolls the start into the next day, and the
        // fields read below reflect that.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 1 * 60 * 60 * 1000);
        int year, month, day, hour;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Minutes are always written as ":00" to match the zeroed minute field, in the
        // date-space-time form the picker handler splits.
        mTextStartTime.setText(year + "年" + DateUtils.fillZero(month) + "月" + DateUtils.fillZero(day) + "日" + " " + DateUtils.fillZero(hour) + ":00");
        startTime = calendar.getTimeInMillis();
    }


    //设置日程数据的相关操作
    private void setScheduleData(ScheduleDetailDTO dto) {
        sourceDTO = dto;//用于传参
        mEditContent.setText(dto.getContent());
        mEditTitle.setText(dto.getTitle());
        // The type item is built from the DTO's id and name, so a type counts as selected without
        // the type list ever being fetched.
        selectType = getDialogBean(dto.getTypeUnid(), dto.getTypeName());
        mTvType.setText(selectType.getText());
        mEditAddress.setText(dto.getAddress());
        // Puts the cursor after the existing content and sets the finish button to match, since
        // setText here may run before the watcher's state is relevant.
        if (!TextUtils.isEmpty(dto.getContent())) {
            mEditContent.setSelection(dto.getContent().length());
            rightFit.setEnabled(true);
        } else {
            rightFit.setEnabled(false);
        }
        // Re-creating keeps the old content but starts from a fresh default time rather than the
        // old entry's start.
        if (!isReCreate) {
            String dateTimeByLong = DateUtil.getDateTimeByLong(dto.getStartTime(), "yyyy年MM月dd日 HH:mm");
            mTextStartTime.setText(dateTimeByLong);
            startTime = dto.getStartTime();
        } else {
            initTimeData();
        }
        // The remind and repeat rows show display labels. canSubmit maps these labels back to
        // codes through the enums.
        mTextRemindTime.setText(dto.getRemindWayCn());
        remindType = dto.getRemindType();
        if (remindType != null) {
            String remindStr = praseRemindType(remindType);
            mTextRemindType.setText(remindStr);
        }
        mTextRemindWay.setText(dto.getRepeatWayCn());
        mEditRemark.setText(dto.getRemark());
        // Without a repeat end in the DTO, endRepeatTime stays at -1 and is omitted on submit.
        if (dto.getEndRepeatTime() != null) {
            endRepeatTime = dto.getEndRepeatTime();
        }

    }

    /**
     * executorName and executorUnid are parallel comma-separated lists paired by index. For
     * example "A,B" with "1,2" yields A→1 and B→2, and a name with no comma yields a single user.
     */
    private void setChooseUserFragmentdata(ScheduleDetailDTO dto) {
        List<NodeUserDTO> list = new ArrayList<>();
        String executorName = dto.getExecutorName();
        String executorUnid = dto.getExecutorUnid();
        if (executorName.contains(",")) {
            String[] names = executorName.split(",");
            String[] ids = executorUnid.split(",");
            for (int i = 0; i < names.length; i++) {
                NodeUserDTO userDTO = new NodeUserDTO();
                userDTO.setUserName(names[i]);
                userDTO.setUserId(ids[i]);
                list.add(userDTO);
            }
        } else {
            NodeUserDTO userDTO = new NodeUserDTO();
            userDTO.setUserName(executorName);
            userDTO.setUserId(executorUnid);
            list.add(userDTO);
        }
        chooseUserFragment.setHasChoosedUser(list);
    }

    /**
     * 将逗号分隔的提醒类型编号转换为逗号分隔的类型名称
     *
     * @param remindType
     */
    private String praseRemindType(String remindType) {
        String[] split = remindType.split(",");
        String returnStr = "";
        for (int i = 0, count = split.length; i < count; i++) {
            returnStr += ScheduleRemindTypeEnum.getTypeName(Integer.parseInt(split[i])) + ",";
        }
        return returnStr.substring(0, returnStr.length() - 1);
    }


    /**
     * "开始日程" "结束日程"选完日期后需要拼接字符串展示：需要年月日
     *
     * @param year
     * @param month
     * @param day
     * @return xxxx年xx月xx日
     */
    private String getDateStr(String year, String month, String day) {
        return year + "年" + month + "月" + day + "日";
    }

    /**
     * 以 HH:mm 显示开始时间
     *
     * @param hour
     * @param minute
     */
    private void onStartTimeSelect(String hour, String minute) {
        String startStr = getTimeStr(hour, minute);
        mTextStartTime.setText(startStr);
    }

    /**
     * "09" and "30" give "09:30". It is joined to the date with a space for display, and with no
     * space for parsing.
     */
    private String getTimeStr(String hour, String minute) {
        return hour + ":" + minute;
    }

    /**
     * 校验输入并组装提交参数
     *
     * @return
     */
    private boolean canSubmit() {
        mParams = new ScheduleParams();
        if (StringUtils.isEmpty(mEditTitle.getText().toString())) {
            ToastUtils.show(this, "请输入日程标题");
            mEditTitle.requestFocus();
            return false;
        }
        mParams.setTitle(mEditTitle.getText().toString());
        if (StringUtils.isEmpty(mEditContent.getText().toString())) {
            ToastUtils.show(this, "请输入日程内容");
            mEditContent.requestFocus();
            return false;
        }
        mParams.setContent(mEditContent.getText().toString());
        if (chooseUserFragment == null || chooseUserFragment.getNodeUserDTO() == null) {
            return false;
        }
        // Only the single user returned by getNodeUserDTO is sent as the executor.
        mParams.setExecutorUnid(chooseUserFragment.getNodeUserDTO().getUserId());

        /**
         * 选择类型
         */

        if (selectType == null) {
            ToastUtils.show(this, "请选择类型");
            // Opens the type dialog right away, which first fetches the list if it is still empty.
            showTypeSelectDialog();
            return false;
        }
        // The type id is sent both as the type and as the type unid.
        mParams.setType(selectType.getId());
        mParams.setTypeUnid(selectType.getId());
        mParams.setTypeName(selectType.getText());

        if (StringUtils.isEmpty(mEditAddress.getText().toString())) {
            ToastUtils.show(this, "请输入地点");
            mEditAddress.requestFocus();
            return false;
        }
        mParams.setAddress(mEditAddress.getText().toString());
        mParams.setStartTime(startTime);
        mParams.setEndTime(endTime);
        // The remark is trimmed, and a blank remark leaves the field unset.
        String remark = mEditRemark.getText().toString().trim();
        if (!TextUtils.isEmpty(remark)) {
            mParams.setRemark(remark);
        }
        // The displayed remind label is the lookup key for both the remind time offset and the
        // remind way code.
        if (!TextUtils.isEmpty(mTextRemindTime.getText().toString())) {
            mParams.setRemindTime(ScheduleRemindEnum.getType(mTextRemindTime.getText().toString()).getTime());
            mParams.setRemindWay(ScheduleRemindEnum.getType(mTextRemindTime.getText().toString()).getCode());
        }
        if (!TextUtils.isEmpty(mTextRemindWay.getText().toString())) {
            // The repeat label is mapped to its code the same way. An empty label leaves the
            // repeat way unset.
            mParams.setRepeatWay(ScheduleRepeatEnum.getType(mTextRemindWay.getText().toString()).getCode());
        }
        if (endRepeatTime != -1) {
            mParams.setEndRepeatTime(endRepeatTime);
        }


        //生成修改之后的dto,用于判断是否有过更改
        afterDTO = new ScheduleDetailDTO();
        if (sourceDTO != null) {
            afterDTO.setId(sourceDTO.getId());
        }
        afterDTO.setAddress(mParams.getAddress());
        afterDTO.setTitle(mParams.getTitle());
        afterDTO.setTypeName(selectType.getText());
        afterDTO.setTypeUnid(selectType.getId());
        afterDTO.setContent(mParams.getContent());
        afterDTO.setStartTime(mParams.getStartTime());
        afterDTO.setEndTime(mParams.getEndTime());
        afterDTO.setRemark(mParams.getRemark());
        afterDTO.setRemindWay(mParams.getRemindWay());
        // remindType comes from the field rather than from mParams, since mParams does not carry
        // it here.
        afterDTO.setRemindType(remindType);
        afterDTO.setRepeatWay(mParams.getRepeatWay());
        afterDTO.setEndRepeatTime(mParams.getEndRepeatTime());
        return true;
    }

    /**
     * Reports a change only when an edited entry and a validated copy both exist.
     */
    private boolean isDataChange() {
        if (sourceDTO == null || afterDTO == null) {
            return false;
        }
        return !sourceDTO.equals(afterDTO);
    }


    /**
     * 新建、重新创建或编辑后提交日程
     */
    private void submit() {

        if (!isEditMode) {//bu是编辑模式
            ScheduleApi.createLeaderSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object response, JsonObject request) {
                    super.onSuccess(response, request);
                    // Success is recognised only when the response text is exactly "true". Any
                    // other reply leaves the screen open with no message.
                    if ("true".equals(response.toString())) {
                        ToastUtils.show(ScheduleLeaderAddActivity.this, R.string.create_schedule_success);
                        //通知主界面刷新数据
                        EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());
                        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
                        finish();
                    }
                }

                @Override
                public boolean onFail(JsonObject response) {
                    return super.onFail(response);
                }

                @Override
                public boolean onSysFail(JsonObject request) {
                    return super.onSysFail(request);
                }
            });
        } else {//编辑模式搞起
            // The edit and re-create paths copy ids from sourceDTO, which is present here because
            // edit mode was opened with a DATA extra.
            mParams.setId(sourceDTO.getId());
            mParams.setInfoUnid(sourceDTO.getInfoUnid());
            mParams.setSiteUnid(sourceDTO.getInfoUnid());

            if (!isReCreate) {
                // With nothing changed the screen just closes, and no request is sent.
                if (!isDataChange()) {
                    finish();
                    return;
                }
                //修改了，需要提示
                showChangeRepeatWayDialog();
            } else {
                //重新创建的话直接创建发送请求就ok了
                ScheduleApi.createLeaderSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object response, JsonObject request) {
                        super.onSuccess(response, request);
                        ToastUtils.show(ScheduleLeaderAddActivity.this, R.string.recreate_schedule_success);
                        EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());
                        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public boolean onFail(JsonObject response) {
                        return super.onFail(response);
                    }

                    @Override
                    public boolean onSysFail(JsonObject request) {
                        return super.onSysFail(request);
                    }
                });
            }
        }


    }


    /**
     * Returns true when timeStamp is less than diffTime milliseconds away from now. A time 10
     * minutes ahead with a 15-minute diffTime gives true.
     */
    private boolean isExceedStartTime(long timeStamp, long diffTime) {
        return timeStamp - System.currentTimeMillis() < diffTime;
    }

    @Override
    public void goBack() {
        if (isEditMode) {
            showConfirmExitDialog();
        } else {
            super.goBack();
        }
    }

    /**
     * "Keep exiting" closes without saving. "Save" runs the same validate-then-submit path as the
     * finish button.
     */
    private void showConfirmExitDialog() {
        if (confirmQuitBuilder == null) {
            confirmQuitBuilder = new CustomDialog.Builder(mCommonActivity);
            confirmQuitBuilder.setTitle("返回后将不会保存已编辑的内容，是否保存？");
            confirmQuitBuilder.setNegativeButton(R.string.keep_exit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            confirmQuitBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (canSubmit()) {
                        submit();
                    }
                }
            });
        }
        // Each call builds a new dialog from the cached builder.
        confirmQuitBuilder.create().show();
    }


    /**
     * 对话框提示用户修改了日程设置
     */
    private void showChangeRepeatWayDialog() {
        if (confirmChangeBuilder == null) {
            confirmChangeBuilder = new CustomDialog.Builder(mCommonActivity);
            confirmChangeBuilder.setTitle("您修改了日程设置，是否确定修改？");
            confirmChangeBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            confirmChangeBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ScheduleApi.editLeaderSchedule(mCommonContext, mParams, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object response, JsonObject request) {
                            super.onSuccess(response, request);
                            if ("true".equals(response.toString())) {
                                EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());
                                ToastUtils.show(ScheduleLeaderAddActivity.this, R.string.modify_schedule_success);
                                SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject response) {
                            return super.onFail(response);
                        }

                        @Override
                        public boolean onSysFail(JsonObject request) {
                            return super.onSysFail(request);
                        }
                    });
                }
            });
        }
        confirmChangeBuilder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            String stringExtra = intent.getStringExtra(KEY_CHECKED_DATA);
            switch (requestCode) {
                // Results from the leader list screen go to the chooser fragment, which uses them
                // to update its selection.
                case FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE:
                    chooseUserFragment.onActivityResult(requestCode, resultCode, intent);
                    break;
                case REQUEST_CODE_REMIND_TIME:
                    mTextRemindTime.setText(stringExtra);
                    break;
                case REQUEST_CODE_REMIND_TYPE:
                    // The returned codes replace remindType and are shown as names, so they must
                    // be in the comma-separated integer form that praseRemindType parses.
                    remindType = stringExtra;
                    String s = praseRemindType(remindType);
                    mTextRemindType.setText(s);
                    break;
                case REQUEST_CODE_REMIND_WAY:
                    mTextRemindWay.setText(stringExtra);
                    // A result without KEY_DATAS resets endRepeatTime to -1, so the repeat end is
                    // dropped on the next submit.
                    endRepeatTime = intent.getLongExtra(KEY_DATAS, -1);
                    break;
                default:
                    break;
            }
        }
    }
}
