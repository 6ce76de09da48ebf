/*
 * Provides a form screen for creating or editing an assignment record. Lead leaders and
 * responsible departments are picked through selector screens opened by router URLs, and the
 * two-level task type is loaded from a dictionary service. The deadline can be typed as a day
 * count or picked as a date, and content and remarks are free text. In new mode the session user
 * fills the creator and, for list type 1, the lead leader; in edit mode getDetail loads the record
 * and setData fills the views. Saving posts getLeaderAssignParams and keeps the sent params as
 * savedParams, and submitting is refused while the current form serializes differently from that
 * snapshot. Selected ids, names and their JSON DTO lists live in parallel fields that
 * onActivityResult replaces when a selector returns.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto.LeaderAssignDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params.LeaderAssignParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.detail.Option;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新增区长交办页面
 */
public class NewAddDistrictLeaderAssignedActivity extends CommonActivity implements View.OnClickListener {

    //牵头领导
    private String[] qtldIds;
    /**
     * Display names matching qtldIds by index; getLeaderAssignParams joins both arrays into the
     * request.
     */
    private String[] qtldNames;
    /**
     * JSON list of GovEnterpriseUserListDTO entries built from the id and name arrays, passed to
     * the member selector as existMemberDtos; onActivityResult replaces it with the selector's
     * returned list.
     */
    private String qtldDtoStr;
    //牵头领导控件
    private View qtldView;
    private TextView qtldTv;

    //责任部门
    private String[] zrbmIds;
    /**
     * Department names paired with zrbmIds by index; in new mode both stay null until a selector
     * result arrives.
     */
    private String[] zrbmNames;
    /**
     * JSON list passed to the department selector as existDeptDtos and replaced by the list it
     * returns.
     */
    private String zrbmDtoStr;
    //责任部门控件
    private View zrbmView;
    private TextView zrbmTv;

    //任务类型
    private View missionType1View;
    private TextView missionType1Tv;
    private View missionType2View;
    private TextView missionType2Tv;

    //完成期限
    private EditText finishDayCountEt;
    /**
     * Urgency label derived from the day count: 3 or fewer days (zero and negatives included) give
     * 特急 in red, 4 to 7 give 急 in orange, more than 7 give 一般.
     */
    private TextView emmergencyTv;
    /**
     * Finish date as yyyy-MM-dd, kept in step with finishDayCountEt by the text watcher and by the
     * date picker.
     */
    private TextView finishDateTv;
    private View finishDateView;
    /**
     * Free-text description of the deadline, sent separately as finishDateText.
     */
    private EditText finishDeadlineEt;

    //任务内容
    private EditText contentEt;

    //备注
    private EditText remarkEt;

    //填表人
    private TextView nameTv;
    private TextView handOverTimeTv;

    private Button saveBtn;
    private Button submitBtn;

    private DatePicker datePicker;
    /**
     * Midnight of today in milliseconds, made by formatting now as yyyy-MM-dd and parsing it back
     * so the time of day is dropped; the day-count watcher adds whole days to it.
     */
    private long curTime;
    /**
     * Today's date string, parsed again by the date picker to count the days between today and the
     * picked date.
     */
    private String curTimeStr;

    /**
     * Request codes put into the selector router URLs and matched in onActivityResult to tell a
     * member result from a department result.
     */
    public static final int INT_REQUEST_CODE_MEMBER = 12222;
    public static final int INT_REQUEST_CODE_DEPT = 13333;
    /**
     * Bottom dialogs for the first and second type levels; each stays null until its dictionary
     * request succeeds, and onClick checks for null before showing either.
     */
    private PopItemsBottomDialog tag1Dialog;
    private PopItemsBottomDialog tag2Dialog;

    /**
     * Set in initView from the launching intent; true only when opened through startEditAction.
     */
    private boolean isEditMode;
    /**
     * List type from startAction, defaulting to 1; only new mode reads it, to decide whether the
     * current user becomes the lead leader.
     */
    private int listType;
    /**
     * Defaults to -1 when the intent carries no position.
     */
    private int listPosition;//详情列表刷新使用
    /**
     * Record id, taken from the intent in edit mode or from the save response in new mode;
     * getLeaderAssignParams includes it only when non-empty, and doSubmit posts it.
     */
    private String mId;

    /**
     * Value of the last picked first-level option; both fields start empty, so the first pick of
     * an option with a non-empty value clears the second-level label.
     */
    private String firstMissionValue = "";
    private String lastFirstMissionValue = "";

    /**
     * savedParams is the snapshot of the state last loaded or saved; savingParams is the most
     * recently built params. doSubmit compares their JSON forms to detect unsaved edits.
     */
    private LeaderAssignParams savedParams;
    private LeaderAssignParams savingParams;

    /**
     * Opens the form in new mode; the type decides in initData whether the current user is filled
     * in as lead leader.
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, NewAddDistrictLeaderAssignedActivity.class);
        intent.putExtra("listType", type);
        intent.putExtra("isEditMode", false);
        context.startActivity(intent);
    }

    /**
     * Opens the form in edit mode for the record with that id; no list type is passed, and the
     * position goes back with list refresh events after a save or submit.
     */
    public static void startEditAction(Context context, String id, int position) {
        Intent intent = new Intent(context, NewAddDistrictLeaderAssignedActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("listPosition", position);
        intent.putExtra("isEditMode", true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which reads isEditMode and uses the views initView
        // finds; the watermark is laid over the content frame after both.
        setContentView(R.layout.activity_new_add_district_leader_assigned);

        initView();
        initData();

        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.new_add_district_leader_assigned_content_fl));
    }

    private void initView() {
        setCenterTitle("新增区长交办");
        // Read here rather than in initData because initData branches on it straight away.
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);

        qtldView = findViewById(R.id.new_add_district_leader_assigned_qtld_view);
        qtldTv = findViewById(R.id.new_add_district_leader_assigned_qtld_tv);
        zrbmView = findViewById(R.id.new_add_district_leader_assigned_zrbm_view);
        zrbmTv = findViewById(R.id.new_add_district_leader_assigned_zrbm_tv);

        missionType1View = findViewById(R.id.new_add_district_leader_assigned_missiontype1_view);
        missionType1Tv = findViewById(R.id.new_add_district_leader_assigned_missiontype1_tv);

        missionType2View = findViewById(R.id.new_add_district_leader_assigned_missiontype2_view);
        missionType2Tv = findViewById(R.id.new_add_district_leader_assigned_missiontype2_tv);

        finishDayCountEt = findViewById(R.id.new_add_district_leader_assigned_finish_daycount_et);
        emmergencyTv = findViewById(R.id.new_add_district_leader_assigned_emmergency_tv);

        finishDateTv = findViewById(R.id.new_add_district_leader_assigned_finish_date_tv);
        finishDateView = findViewById(R.id.new_add_district_leader_assigned_finish_date_view);
        finishDeadlineEt = findViewById(R.id.new_add_district_leader_assigned_finish_deadline_et);

        contentEt = findViewById(R.id.new_add_district_leader_assigned_content_et);
        remarkEt = findViewById(R.id.new_add_district_leader_assigned_remark_et);

        nameTv = findViewById(R.id.new_add_district_leader_assigned_name_tv);
        handOverTimeTv = findViewById(R.id.new_add_district_leader_assigned_handover_time_tv);

        saveBtn = findViewById(R.id.new_add_district_leader_assigned_save_btn);
        submitBtn = findViewById(R.id.new_add_district_leader_assigned_submit_btn);


    }

    private void initData() {
        // Falls back to 1 when absent, which is the case for every edit launch.
        listType = getIntent().getIntExtra("listType", 1);

        // Both run in either mode; the type request shows the loading view, and the picker is
        // limited to dates from today onward.
        initMissionType1Dialog();
        initDatePicker();

        curTime = DateUtil.parseDate(DateUtil.getNowDateTime("yyyy-MM-dd"), "yyyy-MM-dd").getTime();
        curTimeStr = DateUtil.getNowDateTime("yyyy-MM-dd");

        // In new mode the creator is the session user and the handover time is now; only list type
        // 1 also preselects that user as the sole lead leader.
        if (!isEditMode) {
            //初始化当前用户设置牵头领导和填表人
            LoginResultDTO loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(this);
            nameTv.setText(loginResultDTO.getNickname());
            handOverTimeTv.setText(DateUtil.getNowDateTime());
            if (listType == 1) {
                qtldTv.setVisibility(View.VISIBLE);
                qtldTv.setText(loginResultDTO.getNickname());

                qtldIds = new String[1];
                qtldIds[0] = loginResultDTO.getUserId();
                qtldNames = new String[1];
                qtldNames[0] = loginResultDTO.getNickname();

                // Builds the same one-entry JSON list the member selector receives as
                // existMemberDtos, so it starts from the preselected user.
                List<GovEnterpriseUserListDTO> userDtos = new ArrayList<>();
                for (int i = 0; i < qtldIds.length; i++) {
                    GovEnterpriseUserListDTO userDto = new GovEnterpriseUserListDTO();
                    userDto.setId(qtldIds[i]);
                    userDto.setName(qtldNames[i]);
                    userDtos.add(userDto);
                }
                qtldDtoStr = GsonUtil.getJsonStr(userDtos);
            }
        } else {
            mId = getIntent().getStringExtra("id");
            listPosition = getIntent().getIntExtra("listPosition", -1);

            // Edit mode starts with the save button restyled and the submit button visible, the
            // same state doSave sets after a first successful save.
            saveBtn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
            saveBtn.setTextColor(getResources().getColor(R.color.textDark));

            submitBtn.setVisibility(View.VISIBLE);

            // Runs asynchronously; the views stay empty until setData runs in the response.
            getDetail();
        }

        missionType1View.setOnClickListener(this);
        missionType2View.setOnClickListener(this);
        qtldView.setOnClickListener(this);
        zrbmView.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        finishDateView.setOnClickListener(this);

        // Recomputes urgency and finish date whenever the day count changes, including when
        // setData or the date picker writes the text.
        finishDayCountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int dayCount = Integer.parseInt(s.toString());

                    if (dayCount <= 3) {
                        emmergencyTv.setText("特急");
                        emmergencyTv.setTextColor(getResources().getColor(R.color.red));
                    } else if (dayCount > 3 && dayCount <= 7) {
                        emmergencyTv.setText("急");
                        emmergencyTv.setTextColor(getResources().getColor(R.color.orange));
                    } else if (dayCount > 7) {
                        emmergencyTv.setText("一般");
                        emmergencyTv.setTextColor(getResources().getColor(R.color.textDark));
                    }

                    // Example: typing 5 gives 急 in orange and a finish date of curTime plus 5 ×
                    // 86,400,000 = 432,000,000 ms, five days after today.
                    long finishDate = curTime + dayCount * 24 * 60 * 60 * 1000L;
                    finishDateTv.setText(DateUtil.getDateTimeByLong(finishDate, "yyyy-MM-dd"));
                } else {
                    // Clearing the day count clears both derived labels, which
                    // getLeaderAssignParams then sends as empty strings.
                    emmergencyTv.setText("");
                    finishDateTv.setText("");
                }


            }
        });

    }

    private void getDetail() {
        // GET with the id substituted into the URL template; failures go only to the base handler,
        // so the form stays empty.
        AppHttpUtils.getJson(this, InnochinaServiceConfig.GET_DETAIL.replace("{id}", mId),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        super.onSuccess(result, json);
                        if (result == null) {
                            return;
                        }
                        // The result is turned back into a JSON string with toString and parsed
                        // into the detail DTO.
                        LeaderAssignDetailDTO detailDTO = GsonUtil.jsonToBean(result.toString(), LeaderAssignDetailDTO.class);

                        setData(detailDTO);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }

                    @Override
                    public boolean onFail(JsonObject json) {
                        return super.onFail(json);
                    }
                });
    }

    private void setData(LeaderAssignDetailDTO detailDTO) {
        qtldTv.setVisibility(View.VISIBLE);
        qtldTv.setText(detailDTO.getDutyOfficerName());
        zrbmTv.setText(detailDTO.getDutyDeptName());
        zrbmTv.setVisibility(View.VISIBLE);

        missionType1Tv.setText(detailDTO.getAssignLabel());
        missionType2Tv.setText(detailDTO.getSecondAssignLabel());

        // Setting the day count fires the text watcher, which recomputes urgency and finish date
        // from today; the next two lines overwrite those with the stored values, so this order
        // must stay.
        finishDayCountEt.setText(detailDTO.getDeadline());
        emmergencyTv.setText(detailDTO.getUrgencyDegree());
        finishDateTv.setText(detailDTO.getFinishDate());
        finishDeadlineEt.setText(detailDTO.getFinishDateText());

        contentEt.setText(detailDTO.getAssignContent());
        remarkEt.setText(detailDTO.getRemarks());

        nameTv.setText(detailDTO.getCreatorName());
        handOverTimeTv.setText(detailDTO.getAssignTime());

        // Ids and names are split on commas and paired by index, so both strings need the same
        // number of entries; the rebuilt DTO JSON lets the member selector start from the stored
        // leaders.
        qtldIds = detailDTO.getDutyOfficerUnid().split(",");
        qtldNames = detailDTO.getDutyOfficerName().split(",");

        List<GovEnterpriseUserListDTO> userDtos = new ArrayList<>();
        for (int i = 0; i < qtldIds.length; i++) {
            GovEnterpriseUserListDTO userDto = new GovEnterpriseUserListDTO();
            userDto.setId(qtldIds[i]);
            userDto.setName(qtldNames[i]);
            userDtos.add(userDto);
        }
        qtldDtoStr = GsonUtil.getJsonStr(userDtos);

        // Empty department strings become zero-length arrays, giving an empty JSON list rather
        // than one entry with empty fields.
        zrbmIds = TextUtils.isEmpty(detailDTO.getDutyDeptUnid()) ? new String[0] : detailDTO.getDutyDeptUnid().split(",");
        zrbmNames = TextUtils.isEmpty(detailDTO.getDutyDeptName()) ? new String[0] : detailDTO.getDutyDeptName().split(",");

        userDtos = new ArrayList<>();
        for (int i = 0; i < zrbmIds.length; i++) {
            GovEnterpriseUserListDTO userDto = new GovEnterpriseUserListDTO();
            userDto.setId(zrbmIds[i]);
            userDto.setName(zrbmNames[i]);
            userDtos.add(userDto);
        }
        zrbmDtoStr = GsonUtil.getJsonStr(userDtos);

        // Builds params from the freshly filled views and uses the same object as the saved
        // snapshot, so submitting an unchanged loaded record passes the comparison in doSubmit.
        savingParams = getLeaderAssignParams();
        savedParams = savingParams;
    }

    private void initDatePicker() {
        datePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);

        datePicker.setTitleText("选择完成期限");

        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

            @Override
            public void onDatePicked(String year, String month, String day) {
                StringBuffer dateBuffer = new StringBuffer();
                dateBuffer.append(year);
                dateBuffer.append("-");
                dateBuffer.append(month);
                dateBuffer.append("-");
                dateBuffer.append(day);

                finishDateTv.setText(dateBuffer);

                // Days between the picked date and today, from the two midnight timestamps divided
                // by 86,400,000 ms; picking a date ten days out gives 10 and the 一般 label. Writing
                // this text also fires the day-count watcher, which recomputes finishDateTv from
                // curTime.
                long date = (DateUtil.parseDate(dateBuffer.toString(), "yyyy-MM-dd").getTime()
                        - DateUtil.parseDate(curTimeStr, "yyyy-MM-dd").getTime()) / (24 * 60 * 60 * 1000);
                finishDayCountEt.setText(date + "");

                int dayCount = Integer.parseInt(finishDayCountEt.getText().toString());

                // Repeats the watcher's urgency rule, so both input paths give the same label for
                // a given day count.
                if (dayCount <= 3) {
                    emmergencyTv.setText("特急");
                    emmergencyTv.setTextColor(getResources().getColor(R.color.red));
                } else if (dayCount > 3 && dayCount <= 7) {
                    emmergencyTv.setText("急");
                    emmergencyTv.setTextColor(getResources().getColor(R.color.orange));
                } else if (dayCount > 7) {
                    emmergencyTv.setText("一般");
                    emmergencyTv.setTextColor(getResources().getColor(R.color.textDark));
                }

                // Moves the cursor to the end of the new day-count text.
                if (!TextUtils.isEmpty(finishDayCountEt.getText().toString())) {
                    finishDayCountEt.setSelection(finishDayCountEt.getText().toString().length());
                }

            }
        });
        // The range starts at today, so past dates lie outside the picker, and the initial
        // selection is today.
        String defaultDate = DateUtil.getNowDateTime("yyyy-MM-dd");
        String[] defaultDateArray = defaultDate.split("-");

        datePicker.setRangeStart(Integer.parseInt(defaultDateArray[0]), Integer.parseInt(defaultDateArray[1]), Integer.parseInt(defaultDateArray[2]));
        datePicker.setRangeEnd(2099, 12, 31);
        datePicker.setSelectedItem(Integer.parseInt(defaultDateArray[0]), Integer.parseInt(defaultDateArray[1]), Integer.parseInt(defaultDateArray[2]));
    }

    private void initMissionType1Dialog() {
        // Only this first-level request shows the loading view; its failures replace it with the
        // error view.
        showLoadingView();
        // An empty BaseParams asks for the first-level options; initMissionType2Dialog posts to
        // the same endpoint with an id to get their children.
        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_GET_MISSION_TYPE_DICT, new BaseParams(),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        hideLoadingView();
                        if (result == null) {
                            return;
                        }
                        // Each Option supplies the name shown in the dialog and the value used to
                        // detect a change of first-level type.
                        List<Option> options = (List<Option>) GsonUtil.jsonToBean(result.toString(),
                                new TypeToken<List<Option>>() {
                                }.getType());
                        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                        for (final Option option : options) {
                            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setText(option.getName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    missionType1Tv.setText(option.getName());
                                    firstMissionValue = option.getValue();
                                    // The second-level label is cleared only when the value
                                    // differs from the previous pick; the follow-up request can
                                    // still overwrite it with its first option.
                                    if (!lastFirstMissionValue.equals(firstMissionValue)) {
                                        missionType2Tv.setText("");
                                    }
                                    lastFirstMissionValue = firstMissionValue;

                                    // The option's name, not its value, is sent as the id of the
                                    // parent in the second-level request.
                                    initMissionType2Dialog(option.getName());
                                }
                            });
                            dialogBeans.add(dialogBean);
                        }

                        tag1Dialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
                        tag1Dialog.setMaxItemHeight(5);
                    }

                    @Override
                    public boolean onFail(JsonObject json) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(json);
                    }

                    @Override
                    public boolean onSysFail(JsonObject json) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(json);
                    }
                });
    }

    /**
     * The argument is the first-level option's name, posted as the IDParams id.
     */
    private void initMissionType2Dialog(String missionType) {

        IDParams idParams = new IDParams();
        idParams.setId(missionType);

        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_GET_MISSION_TYPE_DICT, idParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        // Cleared before any check so the dialog of a previously picked
                        // first-level type is never shown for the new one; onClick then toasts
                        // that no second-level options exist.
                        tag2Dialog = null;
                        if (result == null) {
                            return;
                        }
                        List<Option> options = (List<Option>) GsonUtil.jsonToBean(result.toString(),
                                new TypeToken<List<Option>>() {
                                }.getType());

                        if (options == null || options.size() == 0) {
                            return;
                        }

                        // A non-empty second-level list preselects its first entry. A null or
                        // empty list returns early with tag2Dialog cleared.
                        missionType2Tv.setText(options.get(0).getName());

                        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                        for (final Option option : options) {
                            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setText(option.getName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    missionType2Tv.setText(option.getName());
                                }
                            });
                            dialogBeans.add(dialogBean);
                        }

                        tag2Dialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
                        tag2Dialog.setMaxItemHeight(5);
                    }
                }, "");
    }

    /**
     * Checks the label texts rather than the id arrays, in this order, and stops at the first
     * empty one with a toast; the content toast reuses the field's hint. Second-level type,
     * deadline and remarks are optional.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(qtldTv.getText().toString())) {
            ToastUtils.show(this, "请选择牵头领导");
            return false;
        }

        if (TextUtils.isEmpty(zrbmTv.getText().toString())) {
            ToastUtils.show(this, "请选择责任部门");
            return false;
        }

        if (TextUtils.isEmpty(missionType1Tv.getText().toString())) {
            ToastUtils.show(this, "请选择一级类型");
            return false;
        }

        if (TextUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.show(this, contentEt.getHint().toString());
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.new_add_district_leader_assigned_qtld_view) {
            // Current ids are joined by the StringUtil helper and sent with the JSON DTO list so
            // the selector starts from the present picks; the result comes back through
            // onActivityResult under INT_REQUEST_CODE_MEMBER, and the router callback does
            // nothing.
            String routerUrl = "ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew"
                    + "?requestCode=" + INT_REQUEST_CODE_MEMBER
                    + "&groupId=-2"
                    + "&existMembers=" + StringUtil.transferStringArrayToStrWithSpilt(qtldIds)
                    + "&existMemberDtos=" + qtldDtoStr
                    + "&maxCount=" + 10000;

            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(routerUrl), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
        } else if (v.getId() == R.id.new_add_district_leader_assigned_zrbm_view) {
            // Same pattern for departments, with selectUser=false and INT_REQUEST_CODE_DEPT.
            String routerUrl = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts"
                    + "?requestCode=" + INT_REQUEST_CODE_DEPT
                    + "&selectUser=false"
                    + "&existDepts=" + StringUtil.transferStringArrayToStrWithSpilt(zrbmIds)
                    + "&existDeptDtos=" + zrbmDtoStr
                    + "&maxCount=" + 10000;
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(routerUrl), new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            });
        } else if (v.getId() == R.id.new_add_district_leader_assigned_missiontype1_view) {
            // Does nothing until the first-level dictionary has loaded.
            if (tag1Dialog != null) {
                tag1Dialog.show();
            }
        } else if (v.getId() == R.id.new_add_district_leader_assigned_missiontype2_view) {
            // Second-level options depend on the first-level choice; a null dialog means the last
            // request found no children or has not answered yet.
            if (TextUtils.isEmpty(missionType1Tv.getText().toString())) {
                ToastUtils.show(this, "请先选择一级类型");
                return;
            }

            if (tag2Dialog != null) {
                tag2Dialog.show();
            } else {
                ToastUtils.show(this, "当前一级类型没有二级类型选项");
            }

        } else if (v.getId() == R.id.new_add_district_leader_assigned_save_btn) {
            // Only saving validates the form; submitting relies on doSubmit's comparison with the
            // saved snapshot.
            if (!canSubmit()) {
                return;
            }
            SystemUtils.hideSoftInput(this, 0);
            doSave();
        } else if (v.getId() == R.id.new_add_district_leader_assigned_submit_btn) {
            SystemUtils.hideSoftInput(this, 0);
            doSubmit();
        } else if (v.getId() == R.id.new_add_district_leader_assigned_finish_date_view) {
            if (datePicker != null) {
                // Starts the picker on the finish date now shown; with an empty label it keeps its
                // last selection, initially today.
                if (!TextUtils.isEmpty(finishDateTv.getText().toString())) {
                    Date date = DateUtil.parseDate(finishDateTv.getText().toString(), "yyyy-MM-dd");
                    // Date's deprecated getters return the year minus 1900 and a zero-based month,
                    // hence the +1900 and +1.
                    datePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
                }
                datePicker.show();
            }

        }
    }

    /**
     * Builds a fresh request from the current id arrays and view texts; used for saving, for the
     * snapshot in setData and for the unsaved-change check in doSubmit.
     */
    private LeaderAssignParams getLeaderAssignParams() {
        LeaderAssignParams params = new LeaderAssignParams();

        params.setDutyOfficerUnid(StringUtil.transferStringArrayToStrWithSpilt(qtldIds));
        params.setDutyOfficerName(StringUtil.transferStringArrayToStrWithSpilt(qtldNames));
        params.setDutyDeptUnid(StringUtil.transferStringArrayToStrWithSpilt(zrbmIds));
        params.setDutyDeptName(StringUtil.transferStringArrayToStrWithSpilt(zrbmNames));
        params.setAssignContent(contentEt.getText().toString());
        params.setAssignLabel(missionType1Tv.getText().toString());
        params.setSecondAssignLabel(missionType2Tv.getText().toString());
        params.setDeadline(finishDayCountEt.getText().toString());
        params.setUrgencyDegree(emmergencyTv.getText().toString());
        params.setFinishDate(finishDateTv.getText().toString());
        params.setFinishDateText(finishDeadlineEt.getText().toString());
        params.setRemarks(remarkEt.getText().toString());
        params.setAssignTime(handOverTimeTv.getText().toString());

        // A new record goes without an id until the first save returns one.
        if (!TextUtils.isEmpty(mId)) {
            params.setId(mId);
        }
        return params;
    }

    private void doSave() {
        savingParams = getLeaderAssignParams();
        // Kept in a final local so the callback stores exactly the params that were sent, even if
        // doSubmit rebuilds savingParams before the response arrives.
        final LeaderAssignParams sentParams = savingParams;

        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_SAVE_UPDATE_FORM, savingParams,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result, JsonObject json) {
                        if (result == null) {
                            return;
                        }
                        // A body that does not parse into the detail DTO is reported as a failed
                        // save.
                        LeaderAssignDetailDTO detailDTO =
                                GsonUtil.jsonToBean(result.toString(), LeaderAssignDetailDTO.class);
                        if (detailDTO == null) {
                            ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "保存失败");
                            return;
                        }

                        // Only edit mode sends the refresh event, with type 1, the saved record as
                        // JSON and the list position from the intent.
                        if (isEditMode) {
                            OACommonUtils.sendListRefreshEvent(1, GsonUtil.getJsonStr(detailDTO), listPosition);
                        }
                        // Later saves send this id, and doSubmit posts it.
                        mId = detailDTO.getId();
                        // The saved snapshot is the params that were sent, carrying the returned
                        // id.
                        if (!TextUtils.isEmpty(mId)) {
                            sentParams.setId(mId);
                        }
                        savedParams = sentParams;
                        ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "保存成功");
                        // Restyles save and reveals submit, matching the state edit mode starts
                        // in.
                        saveBtn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                        saveBtn.setTextColor(getResources().getColor(R.color.textDark));

                        submitBtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean onFail(JsonObject json) {
                        // Shows the server's message field when present and non-empty, otherwise
                        // the generic save-failure text.
                        if (json.get("message") != null) {
                            String message = json.get("message").getAsString();
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, message);
                            } else {
                                ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "保存失败");
                            }
                        } else {
                            ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "保存失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject json) {
                        // System failures always get the generic save-failure text.
                        ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "保存失败");
                        return true;
                    }
                }, "");
    }

    private void doSubmit() {
        savingParams = getLeaderAssignParams();
        // Serializes both params to JSON and compares the strings; any change to a field or
        // selection since the last load or save makes them differ and blocks submission. With
        // savedParams still null the check is skipped.
        if (savedParams != null && !(GsonUtil.getJsonStr(savedParams).equals(GsonUtil.getJsonStr(savingParams)))) {
            ToastUtils.show(this, "表单内容已变化，请先保存后再交办");
            return;
        }

        IDParams idParams = new IDParams();
        // Only the id is posted; the form fields themselves are not sent here.
        idParams.setId(mId);

        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_SUBMIT_IMPORTANT_WORK, idParams,
                new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive result, JsonObject json) {
                        if (result == null) {
                            return;
                        }


                        // The response is a boolean primitive; true closes the form, first sending
                        // refresh event type 0 with an empty payload for the list position in edit
                        // mode.
                        if (result.getAsBoolean()) {
                            ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "交办成功");
                            if (isEditMode) {
                                OACommonUtils.sendListRefreshEvent(0, "", listPosition);
                            }
                            finish();
                        } else {
                            ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "交办失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject json) {
                        // Same message handling as doSave, with the submit-failure text as
                        // fallback.
                        if (json.get("message") != null) {
                            String message = json.get("message").getAsString();
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, message);
                            } else {
                                ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "交办失败");
                            }
                        } else {
                            ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "交办失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject json) {
                        ToastUtils.show(NewAddDistrictLeaderAssignedActivity.this, "交办失败");
                        return true;
                    }
                }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is ignored, as is a non-OK result code, so cancelling a selector leaves
        // the picks unchanged.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case INT_REQUEST_CODE_MEMBER:
                if (resultCode == Activity.RESULT_OK) {
                    // Ids come from the string-array extra while names are read from the returned
                    // DTO JSON, and getLeaderAssignParams pairs them by index, so both are taken
                    // in the same order.
                    qtldIds = data.getStringArrayExtra("newmembers");
                    qtldDtoStr = data.getStringExtra("newmemberDtos");

                    List<GovEnterpriseUserListDTO> governmentUserDTOS = (List<GovEnterpriseUserListDTO>)
                            GsonUtil.jsonToBean(qtldDtoStr,
                                    new TypeToken<List<GovEnterpriseUserListDTO>>() {
                                    }.getType());

                    List<String> names = new ArrayList<>();
                    for (GovEnterpriseUserListDTO userDTO : governmentUserDTOS) {
                        names.add(userDTO.getName());
                    }
                    qtldNames = names.toArray(new String[(names.size())]);

                    qtldTv.setText(StringUtil.transferStringArrayToStrWithSpilt(qtldNames));

                    // An empty selection hides the label and leaves it blank, which canSubmit then
                    // rejects.
                    if (names.size() != 0) {
                        qtldTv.setVisibility(View.VISIBLE);
                    } else {
                        qtldTv.setVisibility(View.GONE);
                    }
                }
                break;
            case INT_REQUEST_CODE_DEPT:
                if (resultCode == Activity.RESULT_OK) {

                    // Same handling as members, reading department DTOs from the returned JSON.
                    zrbmIds = data.getStringArrayExtra("newdepts");
                    zrbmDtoStr = data.getStringExtra("newdeptDtos");

                    List<GovEnterpriseDeptListDTO> governmentDeptDTOS = (List<GovEnterpriseDeptListDTO>)
                            GsonUtil.jsonToBean(zrbmDtoStr,
                                    new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                                    }.getType());

                    List<String> names = new ArrayList<>();
                    for (GovEnterpriseDeptListDTO deptDTO : governmentDeptDTOS) {
                        names.add(deptDTO.getName());
                    }
                    zrbmNames = names.toArray(new String[(names.size())]);

                    zrbmTv.setText(StringUtil.transferStringArrayToStrWithSpilt(zrbmNames));

                    // An empty department selection hides the label and leaves it blank, which
                    // canSubmit rejects.
                    if (names.size() != 0) {
                        zrbmTv.setVisibility(View.VISIBLE);
                    } else {
                        zrbmTv.setVisibility(View.GONE);
                    }
                }
                break;
        }


    }
}
