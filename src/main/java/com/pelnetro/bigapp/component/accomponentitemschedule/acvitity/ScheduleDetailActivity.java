/*
 * Shows one schedule's detail: a static startAction call puts its id, a date and optionally a
 * leader flag into the Intent, and bindViews reads them and fetches either the leader or the
 * personal detail through ScheduleApi. The success callback parses the body into
 * ScheduleDetailDTO, keeps it in scheduleDetailDTO and hands it to initView. initView fills the
 * views and builds the bottom-sheet menu through initDialog. Menu actions open the edit screens or
 * the delete confirmation, and the status button confirms completion and updates the views in
 * place. After a delete, or after an edit screen returns RESULT_OK, the activity returns RESULT_OK
 * and finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.api.ScheduleApi;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleParams;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleStatusEnum;
import com.pelnetro.bigapp.component.accomponentitemschedule.view.ScheduleDetailBottomSheetDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 日程详情
 */
public class ScheduleDetailActivity extends CommonActivity {
    private TextView titleTv,          // 标题
            typeTv;         // 日程类型名称
    private TextView addressTv;        // 地址
    private ImageView statusIv;        // 状态
    private TextView contentTv;        // 内容
    private TextView spreadTv;        // 展开
    /**
     * Whether the content is expanded; it starts collapsed and only the spread toggle set up in
     * initView flips it.
     */
    private boolean isContentSpread = false;
    private TextView dateweekTv;       // 日期星期
    private TextView timeTv,           // 时间
            startTimeTv,    // 开始时间
            endTimeTv;      // 结束时间
    private TextView repeatTv;        // 重复
    private TextView remindTimeTv;    // 提醒时间
    private TextView remarkTv;        // 备注
    private TextView statusTv;
    private TextView statusTimeTv;
    private Button statusBtn;
    private View statusView;
    private View diffDateView,         // 开始结束不在同一天布局容器
            sameDateView,         // 开始结束在同一天布局容器
            remarkView,           // 备注
            leaderView;           // 领导日程布局
    /**
     * Confirmation builders, created on first use and reused for every later confirmation.
     */
    private CustomDialog.Builder deleteBuilder, changeStatusBuilder;
    private FontIconText rightIcon;

    /**
     * Schedule id from the "id" extra; the detail request, the completion request and both delete
     * requests use it.
     */
    private String mId;
    private boolean isLeader;               // 是否领导日程
    private long dayTime;                   // 日期
    /**
     * Bottom-sheet menu opened by the more icon; it is null until the first successful load, and
     * each initDialog call replaces it.
     */
    private ScheduleDetailBottomSheetDialog dialog;
    /**
     * Last parsed detail; the edit screens receive it, and leader deletion reads its start and end
     * times from it.
     */
    private ScheduleDetailDTO scheduleDetailDTO;

    /**
     * Opens the detail for a result without the leader flag, so the personal endpoint is used; the
     * caller gets RESULT_OK after a delete or after an edit screen returns RESULT_OK.
     */
    public static void startAction(Activity activity, String scheduleId, long date, int requestCode) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        intent.putExtra("id", scheduleId);
        intent.putExtra("KEY_DATA", date);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the detail with an explicit leader flag and without waiting for a result; the extra
     * keys here must match the ones bindViews reads.
     */
    public static void startAction(Activity activity, String scheduleId, long date, boolean isLeader) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        intent.putExtra("id", scheduleId);
        intent.putExtra("KEY_DATA", date);
        intent.putExtra("isLeader", isLeader);
        activity.startActivity(intent);
    }

    /**
     * Starts from any Context; Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an
     * Activity. The leader extra is absent, so it reads as false.
     */
    public static void startAction(Context context, String scheduleId, long date) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("id", scheduleId);
        intent.putExtra("KEY_DATA", date);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        bindViews();
        // Draws a watermark over the content container; it runs after setContentView, so the
        // FrameLayout can be found by id.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(mCommonActivity, (FrameLayout) findViewById(R.id.schedule_detail_content_view));
    }

    private void bindViews() {
        // The loading view is shown before the request and hidden in the success callback or by
        // showErrorView; with an empty id no request is made.
        showLoadingView();
        setCenterTitle(R.string.str_schedule_detail);
        titleTv = findViewById(R.id.text_title);
        typeTv = findViewById(R.id.text_type);
        addressTv = findViewById(R.id.text_address);
        statusIv = findViewById(R.id.activity_schedule_detail_status_img);
        contentTv = findViewById(R.id.activity_schedule_detail_content_tv);
        spreadTv = findViewById(R.id.activity_schedule_detail_content_spread_tv);
        dateweekTv = findViewById(R.id.activity_schedule_detail_date_tv);
        timeTv = findViewById(R.id.activity_schedule_detail_time_tv);
        startTimeTv = findViewById(R.id.activity_schedule_detail_starttime_tv);
        endTimeTv = findViewById(R.id.activity_schedule_detail_endtime_tv);
        repeatTv = findViewById(R.id.activity_schedule_detail_remind_way_tv);
        remindTimeTv = findViewById(R.id.activity_schedule_detail_remind_time_tv);
        remarkTv = findViewById(R.id.activity_schedule_detail_remark_tv);
        statusTv = findViewById(R.id.activity_schedule_detail_status_tv);
        statusTimeTv = findViewById(R.id.activity_schedule_detail_status_time_tv);
        statusBtn = findViewById(R.id.activity_schedule_detail_status_btn);
        diffDateView = findViewById(R.id.activity_schedule_detail_diffdate_ll);
        sameDateView = findViewById(R.id.activity_schedule_detail_samedate_ll);
        remarkView = findViewById(R.id.activity_schedule_detail_remark_ll);
        statusView = findViewById(R.id.activity_schedule_detail_status_rl);
        leaderView = findViewById(R.id.activity_schedule_detail_leader_view);
        rightIcon = findViewById(R.id.right_fit);
        rightIcon.setText(R.string.icon_more);
        // Taps before the first successful load do nothing, because dialog is still null until
        // initView runs initDialog.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        mId = getIntent().getStringExtra("id");
        // A missing date extra reads as 0, and a missing leader flag reads as false, which selects
        // the personal endpoint below.
        dayTime = getIntent().getLongExtra("KEY_DATA", 0);
        isLeader = getIntent().getBooleanExtra("isLeader", false);
        if (!TextUtils.isEmpty(mId)) {
            if (isLeader) { // 获取领导日程
                ScheduleApi.getLeaderScheduleDetail(this, mId, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object response, JsonObject responseObject) {
                        super.onSuccess(response, responseObject);
                        hideLoadingView();
                        // A null body shows the deleted-content tip; a body that parses to null
                        // leaves the screen blank with only the loading view hidden.
                        if (response == null) {
                            initErrorView();
                            showErrorView();
                            return;
                        }
                        // GsonUtil parses the body's string form, and the result is kept in the
                        // field for the edit and delete actions.
                        scheduleDetailDTO = GsonUtil.jsonToBean(response.toString(), ScheduleDetailDTO.class);
                        if (scheduleDetailDTO != null) {
                            initView(scheduleDetailDTO);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject responseObject) {
                        // The failure body's "content" string decides which error view
                        // showContentDeleteView builds.
                        String content = responseObject.get("content").getAsString();
                        showContentDeleteView(content);
                        return super.onFail(responseObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject responseObject) {
                        // System failures show this class's error view, the deleted-content tip.
                        showErrorView();
                        return super.onSysFail(responseObject);
                    }
                });
            } else {  // 获取个人日程
                ScheduleApi.getScheduleDetail(this, mId, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object response, JsonObject responseObject) {
                        super.onSuccess(response, responseObject);
                        hideLoadingView();
                        if (response == null){
                            initErrorView();
                            showErrorView();
                        }else {
                            scheduleDetailDTO = GsonUtil.jsonToBean(response.toString(), ScheduleDetailDTO.class);
                            if (scheduleDetailDTO != null) {
                                initView(scheduleDetailDTO);
                            }
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject responseObject) {
                        String content = responseObject.get("content").getAsString();
                        showContentDeleteView(content);
                        return super.onFail(responseObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject responseObject) {
                        showErrorView();
                        return super.onSysFail(responseObject);
                    }
                });
            }
        }
    }

    private void initView(ScheduleDetailDTO data) {

        // A deleted schedule hides the more icon, so its edit and delete menu cannot be opened.
        if (!data.getDeleted()) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        // The menu is rebuilt from the loaded status before the views are filled.
        initDialog(data.getStatusCn());

        // 通用：标题，类型，地点，内容
        titleTv.setText(data.getTitle());
        statusTv.setText(data.getStatusCn());
        // The status is compared by its display name, not by a code; when it matches the finished
        // name the complete button is hidden.
        if (ScheduleStatusEnum.FINISH.getName().equals(data.getStatusCn())) {
            statusBtn.setVisibility(View.GONE);
        } else {
            statusBtn.setVisibility(View.VISIBLE);
        }
        // The prefixes are added in code, so a null type name or address appears as "null" after
        // the label.
        typeTv.setText("类型：" + data.getTypeName());
        addressTv.setText("地点：" + data.getAddress());
        contentTv.setText(data.getContent());
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        // Leader schedules, and personal ones whose getSelfCreate is false, use the leader layout;
        // only self-created personal schedules show creator, executor and the formatted time rows.
        if (isLeader) { // 领导日程
            refreshLeadSchedule(data);
        } else {  // 个人日程
            if (!data.getSelfCreate()) {
                refreshLeadSchedule(data);
            } else {
                leaderView.setVisibility(View.GONE);
                findViewById(R.id.activity_schedule_detail_personal_view).setVisibility(View.VISIBLE);
                TextView creatorNameTv = findViewById(R.id.activity_schedule_detail_create_person_tv);
                TextView executorNameTv = findViewById(R.id.activity_schedule_detail_executive_tv);
                creatorNameTv.setText(data.getCreatorName());
                executorNameTv.setText(data.getExecutorName());
                if (data.getSameDay()) { // 同一天日程
                    sameDateView.setVisibility(View.VISIBLE);
                    diffDateView.setVisibility(View.GONE);
                    String date = DateUtil.getDateTimeByLong(data.getStartTime(), "MM月dd日");
                    // The start is formatted as a year-month-day string and handed to getWeek with
                    // the same pattern, so getWeek can parse it back into a weekday.
                    String weekday = DateUtil.getWeek(DateUtil.getDateTimeByLong(data.getStartTime(), "yyyy年MM月dd日"), "yyyy年MM月dd日");
                    String startTime = DateUtil.getDateTimeByLong(data.getStartTime(), "HH:mm");
                    String endTime = DateUtil.getDateTimeByLong(data.getEndTime(), "HH:mm");
                    dateweekTv.setText(date + " " + weekday);
                    timeTv.setText(startTime + "--" + endTime);
                } else {  // 不同天日程
                    sameDateView.setVisibility(View.GONE);
                    diffDateView.setVisibility(View.VISIBLE);
                    String startDate = DateUtil.getDateTimeByLong(data.getStartTime(), "MM月dd日 HH:mm");
                    String endDate = DateUtil.getDateTimeByLong(data.getEndTime(), "MM月dd日 HH:mm");
                    String startweek = DateUtil.getWeek(DateUtil.getDateTimeByLong(data.getStartTime(), "yyyy年MM月dd日"), "yyyy年MM月dd日");
                    String endweek = DateUtil.getWeek(DateUtil.getDateTimeByLong(data.getEndTime(), "yyyy年MM月dd日"), "yyyy年MM月dd日");
                    // The pattern "MM月dd日 HH:mm" holds a single space, so replace puts the weekday
                    // between date and time: "MM月dd日 HH:mm" becomes "MM月dd日 <weekday> HH:mm".
                    startDate = startDate.replace(" ", (" " + startweek + " "));
                    endDate = endDate.replace(" ", (" " + endweek + " "));
                    startTimeTv.setText("开始：" + startDate);
                    endTimeTv.setText("结束：" + endDate);
                }
            }
        }

        repeatTv.setText("重复：" + data.getRepeatWayCn());
        // 提醒
        if (isLeader){
            remindTimeTv.setVisibility(View.GONE);
        }else {
            remindTimeTv.setVisibility(View.VISIBLE);
            remindTimeTv.setText("提醒：" + data.getRemindType());
        }
        // 提醒 隐藏
        remindTimeTv.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null and "" alike, and either one hides the whole remark row,
        // not just its text.
        if (!TextUtils.isEmpty(data.getRemark())) {
            remarkTv.setText(data.getRemark());
            remarkView.setVisibility(View.VISIBLE);
        } else {
            remarkView.setVisibility(View.GONE);
        }

        // These listeners are set on every initView call and replace any earlier ones.
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeStatusDialog();
            }
        });

        spreadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing caps the content at 7 lines. Expanding raises the cap to 9999, so the
                // end ellipsis set above only appears when the text is cut.
                if (isContentSpread) {
                    spreadTv.setText("展开");
                    contentTv.setMaxLines(7);
                    isContentSpread = false;
                } else {
                    spreadTv.setText("收起");
                    contentTv.setMaxLines(9999);
                    isContentSpread = true;
                }
            }
        });
    }

    private void showContentDeleteView(String content){
        // With a non-empty message the base class's error view methods run and bypass the
        // overrides below; with an empty one the overrides show the deleted-content tip. The
        // message text is not displayed in either case.
        if (!TextUtils.isEmpty(content)){
            super.initErrorView();
            super.showErrorView();
        }else {
            initErrorView();
            showErrorView();
        }
    }

    @Override
    public void showErrorView() {
        // The error view is inflated and attached only on the first call, and later calls just
        // make it visible again. If initErrorView returned null, nothing would be shown and the
        // loading view would stay.
        if (errorView == null) {
            errorView = initErrorView();
            if (errorView == null) {
                return;
            }
            // With no status root the view is built but never attached, though the loading and
            // empty views are still hidden.
            if (getStatusRootView() != null) {
                getStatusRootView().addView(errorView);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        hideLoadingView();
        hideEmptyView();
    }

    @Override
    public View initErrorView() {
        // Inflated with no parent and not attached; showErrorView adds it to the status root.
        View errorView = LayoutInflater.from(this).inflate(R.layout.layout_error_tip, null, false);
        ImageView imageView = errorView.findViewById(R.id.recycleview_view_error_tip_img);
        imageView.setImageResource(R.drawable.img_blank_luts_bory);
        TextView textView = errorView.findViewById(R.id.recycleview_view_error_tip_text);
        textView.setText("内容已删除");
        return errorView;
    }

    /**
     * 更新领导日程
     *
     * @param data
     */
    private void refreshLeadSchedule(ScheduleDetailDTO data) {
        // The join-leader field shows the executor name and the leader field shows the creator
        // name, taken from the same DTO fields the personal layout uses.
        TextView joinLeaderTv = findViewById(R.id.activity_schedule_detail_join_leader_tv);
        TextView leaderNameTv = findViewById(R.id.activity_schedule_detail_leader_name_tv);
        TextView leaderUnitTv = findViewById(R.id.activity_schedule_detail_leader_unit_tv);
        joinLeaderTv.setText(data.getExecutorName());
        leaderNameTv.setText(data.getCreatorName());
        leaderUnitTv.setText(data.getDeptName());
        leaderView.setVisibility(View.VISIBLE);
        // Forces the same-date layout and hides the time row, so the start string comes
        // preformatted from the server instead of being built from timestamps.
        sameDateView.setVisibility(View.VISIBLE);
        diffDateView.setVisibility(View.GONE);
        timeTv.setVisibility(View.GONE);
        dateweekTv.setText(data.getStartTimeStr());
    }

    /**
     * 初始化dialog
     */
    private void initDialog(String statusCn) {
        List<String> data = new ArrayList<>();
        // The status name decides, as the detail gives it or as 完成 sets it: a completed schedule
        // offers only deletion.
        if (!ScheduleStatusEnum.FINISH.getName().equals(statusCn)) {  // 已完成只可以删除日程
            data.add("修改日程");
        }
        data.add("删除日程");
        // Each call replaces the previous dialog, so after completion the menu follows the new
        // status.
        dialog = new ScheduleDetailBottomSheetDialog(this, data);
        dialog.setCallBack(new ScheduleDetailBottomSheetDialog.CallBack() {
            @Override
            public void callBack(String action) {
                // Actions are matched by their label text, so the labels in these cases must equal
                // the labels the dialog reports back.
                switch (action) {
                    case "修改日程":
                        Intent intent;
                        // Leader schedules open the leader editor and others the personal editor.
                        // Both receive edit mode and the loaded DTO, and their RESULT_OK closes
                        // this screen through onActivityResult.
                        if (isLeader){
                            intent = new Intent(ScheduleDetailActivity.this, ScheduleLeaderAddActivity.class);
                        }else {
                            intent = new Intent(ScheduleDetailActivity.this, ScheduleAddActivity.class);
                        }
                        intent.putExtra("KEY_IS_EDIT_MODE", true);
                        intent.putExtra("DATA", scheduleDetailDTO);
                        startActivityForResult(intent, REQUEST_CODE_EDIT_SCHEDULE);
                        break;
                    case "删除日程":
                    case "仅删除此日程":
                    case "同时删除关联日程":
                        showDeleteScheduleDialog(action);
                        break;
                    case "重新发起日程":
                        // Recreating always uses the personal editor, marked by KEY_IS_RECREATE on
                        // top of edit mode.
                        Intent intent2 = new Intent(ScheduleDetailActivity.this, ScheduleAddActivity.class);
                        intent2.putExtra("KEY_IS_EDIT_MODE", true);
                        intent2.putExtra("KEY_IS_RECREATE", true);
                        intent2.putExtra("DATA", scheduleDetailDTO);
                        startActivityForResult(intent2, REQUEST_CODE_EDIT_SCHEDULE);
                        break;
                }
            }
        });
    }

    private void showDeleteScheduleDialog(final String type) {
        // The builder and its positive listener are created only on the first call, so the type
        // captured then is the one passed to deleteSchedule on every later confirmation.
        if (deleteBuilder == null) {
            deleteBuilder = new CustomDialog.Builder(mCommonActivity);
            deleteBuilder.setTitle("确认删除日程？");
            deleteBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            deleteBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSchedule(type);
                }
            });
        }
        deleteBuilder.create().show();
    }

    /**
     * 删除日程
     *
     * @param type
     */
    private void deleteSchedule(String type) {
        // Leader deletion sends the id with the loaded start and end times, so scheduleDetailDTO
        // must already be set; personal deletion sends only the id.
        if (isLeader) {  // 领导日程
            ScheduleParams params = new ScheduleParams();
            params.setId(mId);
            params.setStartTime(scheduleDetailDTO.getStartTime());
            params.setEndTime(scheduleDetailDTO.getEndTime());

            ScheduleApi.deleteLeaderSchedule(this, params, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object response, JsonObject responseObject) {
                    super.onSuccess(response, responseObject);
                    // Only a body whose text is exactly "true" counts as deleted; anything else
                    // leaves the screen open with no message.
                    if ("true".equals(response.toString())) {
                        ToastUtils.show(ScheduleDetailActivity.this, "删除日程成功");
                        // 刷新个人日程
                        EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());
                        // After the EventBus event, the component's "refreshData" router subject
                        // is notified, and then RESULT_OK tells a caller that used
                        // startActivityForResult to refresh.
                        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        } else { // 个人日程
            ScheduleApi.deleteScheduleAssociate(this, mId, new AppHttpResultHandler() {
                @Override
                public void onSuccess(Object response, JsonObject responseObject) {
                    super.onSuccess(response, responseObject);
                    if ("true".equals(response.toString())) {
                        ToastUtils.show(ScheduleDetailActivity.this, "删除日程成功");
                        // 刷新个人日程
                        EventBus.getDefault().post(new ScheduleListNewFragment.ScheduleEvent());
                        SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0, "", ""));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    private void showChangeStatusDialog() {
        // Built once like the delete builder; the completion request sends only the id.
        if (changeStatusBuilder == null) {
            changeStatusBuilder = new CustomDialog.Builder(mCommonActivity);
            changeStatusBuilder.setTitle("确认完成该日程？");
            changeStatusBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            changeStatusBuilder.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ScheduleParams params = new ScheduleParams();
                    params.setId(mId);
                    ScheduleApi.completeSchedule(ScheduleDetailActivity.this, params, new AppHttpResultHandler() {
                        @Override
                        public void onSuccess(Object response, JsonObject responseObject) {
                            super.onSuccess(response, responseObject);
                            // The views are updated in place without reloading the detail. The
                            // button hides, the status text shows getTypeName(1) in grey, and the
                            // time shows the device clock at the moment of success.
                            statusBtn.setVisibility(View.GONE);
                            statusTimeTv.setVisibility(View.VISIBLE);
                            statusTv.setText(ScheduleStatusEnum.getTypeName(1));
                            statusTv.setTextColor(getResources().getColor(R.color.textLightGrey));
                            statusTimeTv.setText(DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
                            // Rebuilding the menu with the new status name lets initDialog decide
                            // again whether editing is offered.
                            initDialog(ScheduleStatusEnum.getTypeName(1));
                        }
                    });
                }
            });
        }
        changeStatusBuilder.create().show();
    }

    /**
     * Shared by the edit and recreate requests; onActivityResult matches it.
     */
    private final int REQUEST_CODE_EDIT_SCHEDULE = 10001;  // 修改完成后关闭详情界面

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 修改完成后关闭详情界面
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_SCHEDULE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
