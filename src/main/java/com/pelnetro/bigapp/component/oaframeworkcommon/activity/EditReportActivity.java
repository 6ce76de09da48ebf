/*
 * Lets the user create or edit a monthly or weekly work report. startAction passes an optional
 * report detail. When it is present, initView fills the form from the detail's field list and
 * attachments, and sending issues a PUT for that report. When it is absent, the form starts with
 * the logged-in user's nickname and the current time, and sending issues a POST. The type chosen
 * in the bottom dialog sets mType, which then decides which date rows show, which picker
 * showDatePicker builds, and which fields saveReport checks and sends. The leader is chosen
 * through a router call whose result arrives in onActivityResult, and a successful save posts an
 * EventBus event and closes the screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.DateUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SaveReportParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditReportActivity extends CommonActivity {

  /**
   * Request code placed in the router URI by getMemberDept and matched again in onActivityResult;
   * both sides must use this same value for the chosen leader to be applied.
   */
  public static final int ACTIVITY_SELECT_USER_REQUEST_CODE = 110;

  //标题配置
  private LinearLayout mTitleLl;
  //发送人
  private TextView mReportSend;
  //发送时间
  private TextView mReportTime;

  //领导
  private TextView mReportLeader;
  //报告类型
  private TextView mReportType;
  //报告月
  private TextView mReportMonth;
  //周报起始时间
  private TextView mWeekStartTime;
  //周报结束时间
  private TextView mWeekEndTime;
  //报告主题
  private EditText mReportTitle;
  //报告内容
  private EditText mReportContent;

  //表单详情布局
  private LinearLayout formDetailView;
  //附件类型标题
  private LinearLayout attachmentView;
  private LinearLayout tabView;
  //附件Tab标题
  private TextView attachmentTitle;
  //附件列表
  private RecyclerView mRecyclerView;
  //发送
  private Button mSendBt;

  //报告类型
  private LinearLayout mReportTypeLl;
  //领导选择
  private LinearLayout mReportLeaderLl;
  //报告月选择
  private LinearLayout mReportMonthLl;
  //周报起始时间选择
  private LinearLayout mWeekStartTimeLl;
  //周报结束时间选择
  private LinearLayout mWeekEndTimeLl;

  //内容字数
  private TextView mContentLength;

  /**
   * mType starts at 0, which matches neither constant. Every check in this class compares only
   * against TYPE_MONTH_REPORT, so 0 and TYPE_WEEK_REPORT both take the weekly path.
   */
  private final int TYPE_MONTH_REPORT = 1;
  private final int TYPE_WEEK_REPORT = 2;


  /**
   * Raw ids from the user-selection result; only the first entry is used, as the leader unid.
   */
  private String[] mMembers;
  private String mMemberDtoStr;
  private String mEndDay;
  private String mStartDay;
  /**
   * Leader id sent with the report. In edit mode it comes from the "leaderUnid" field, and it is
   * replaced whenever a leader is picked.
   */
  private String mLeaderUnid;
  /**
   * Null selects create mode and non-null selects edit mode; this split holds for the title, the
   * initial form contents and the choice between addReport and editReport.
   */
  private AffairsDetailDTO mAffairsDetailDTO;
  private int mType;

  /**
   * A null item is allowed and opens the screen in create mode, because onCreate then reads a null
   * extra.
   */
  public static void startAction(Context activity,AffairsDetailDTO item) {
    Intent intent = new Intent(activity, EditReportActivity.class);
    intent.putExtra("KEY_DATA", item);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.report_handle_base_info, R.layout.layout_toolbar_normal);

    // Must be read before initView, because initView branches on whether this detail is present.
    mAffairsDetailDTO = (AffairsDetailDTO) getIntent().getSerializableExtra(
        "KEY_DATA");

    initView();

  }

  private void initView() {
    mReportSend = (TextView) findViewById(R.id.report_send);
    mReportTime = (TextView) findViewById(R.id.report_time);
    mReportLeader = (TextView) findViewById(R.id.report_leader);
    mReportType = (TextView) findViewById(R.id.report_type);
    mReportMonth = (TextView) findViewById(R.id.report_month);
    mWeekStartTime = (TextView) findViewById(R.id.week_start_time);
    mWeekEndTime = (TextView) findViewById(R.id.week_end_time);
    mTitleLl = (LinearLayout) findViewById(R.id.title_ll);
    mReportTitle = (EditText) findViewById(R.id.report_title);
    mReportContent = (EditText) findViewById(R.id.report_content);
    formDetailView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_detail_view);
    attachmentView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_attachment_title_view);
    attachmentTitle = (TextView) findViewById(R.id.fragment_handle_base_info_attachment_title);
    mRecyclerView = (RecyclerView) findViewById(R.id.fragment_handle_base_info_recyclerview);
    mSendBt = (Button) findViewById(R.id.send_bt);
    mReportLeaderLl = (LinearLayout) findViewById(R.id.report_leader_ll);
    mReportTypeLl = (LinearLayout) findViewById(R.id.report_type_ll);
    mReportMonthLl = (LinearLayout) findViewById(R.id.report_month_ll);
    mWeekStartTimeLl = (LinearLayout) findViewById(R.id.week_start_time_ll);
    mWeekEndTimeLl = (LinearLayout) findViewById(R.id.week_end_time_ll);
    mContentLength = (TextView) findViewById(R.id.content_length);

    mReportLeaderLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getMemberDept();
      }
    });

    mReportTypeLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDialog();
      }
    });

    mReportMonthLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker(0);
      }
    });

    mWeekStartTimeLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker(1);
      }
    });

    mWeekEndTimeLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker(2);
      }
    });

    mSendBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveReport();
      }
    });

    mReportContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only refreshes the counter text; for example, 12 characters typed shows "12/500".
        mContentLength.setText(s.length() + "/" + 500);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    // Edit mode copies the stored values into the form. Create mode leaves the month, week and
    // attachment rows hidden until a report type is picked.
    if (mAffairsDetailDTO != null) {
      setCenterTitle("编辑汇报");
      renderForm();
      initAttach();
    } else {
      setCenterTitle("新建工作汇报");

      // The login info from the session provides the sender shown for a new report.
      String userName = AppSessionUtils.getInstance().getLoginInfo(this).getNickname();

      mReportSend.setText(userName);
      mReportTime.setText(DateUtil.getNowDateTime());

      mReportMonthLl.setVisibility(View.GONE);
      mWeekStartTimeLl.setVisibility(View.GONE);
      attachmentView.setVisibility(View.GONE);
      mWeekEndTimeLl.setVisibility(View.GONE);
    }
  }

  /**
   * Offers exactly two choices, each of which sets mType, the type label and the row visibility
   * together. Values already entered in the other type's rows are kept, but saveReport reads only
   * the rows of the current type.
   */
  private void showDialog() {
    List<PopItemsBottomDialog.DialogBean> data = new ArrayList<>();

    PopItemsBottomDialog.DialogBean bean0 = new PopItemsBottomDialog.DialogBean();
    bean0.setText("月报");
    bean0.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mType = TYPE_MONTH_REPORT;

        mReportType.setText("月报");

        mReportMonthLl.setVisibility(View.VISIBLE);
        mWeekStartTimeLl.setVisibility(View.GONE);
        mWeekEndTimeLl.setVisibility(View.GONE);
      }
    });
    data.add(bean0);

    PopItemsBottomDialog.DialogBean bean1 = new PopItemsBottomDialog.DialogBean();
    bean1.setText("周报");
    bean1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        mType = TYPE_WEEK_REPORT;

        mReportType.setText("周报");

        mReportMonthLl.setVisibility(View.GONE);
        mWeekStartTimeLl.setVisibility(View.VISIBLE);
        // The end-time row stays hidden for weekly reports; saveReport derives the end day from
        // the start day instead.
        mWeekEndTimeLl.setVisibility(View.GONE);
      }
    });
    data.add(bean1);

    PopItemsBottomDialog dialog = new PopItemsBottomDialog(this, data);
    dialog.show();

  }

  /**
   * Single pass over the detail's fields that matches each one by name, so the order of fields
   * does not matter. If a name appears twice, the later value wins.
   */
  private void renderForm() {
    List<BaseFieldItem> fieldList = mAffairsDetailDTO.getFieldList();

    for (BaseFieldItem field : fieldList) {

      if ("reportType".equals(field.getFieldName())) {
        mReportType.setText(field.getFieldValue());

        // Only the exact text "月报" gives a monthly report; any other type value, including an
        // empty one, is treated as weekly.
        if ("月报".equals(field.getFieldValue())) {
          mType = TYPE_MONTH_REPORT;

          mReportMonthLl.setVisibility(View.VISIBLE);
          mWeekStartTimeLl.setVisibility(View.GONE);
          mWeekEndTimeLl.setVisibility(View.GONE);
        } else {
          mType = TYPE_WEEK_REPORT;

          mReportMonthLl.setVisibility(View.GONE);
          mWeekStartTimeLl.setVisibility(View.VISIBLE);
          mWeekEndTimeLl.setVisibility(View.GONE);
        }

      }

      if ("createUserName".equals(field.getFieldName())) {
        mReportSend.setText(field.getFieldValue());
      }

      if ("createTime".equals(field.getFieldName())) {
        mReportTime.setText(field.getFieldValue());
      }

      if ("leaderName".equals(field.getFieldName())) {
        mReportLeader.setText(field.getFieldValue());
      }

      if ("reportMonth".equals(field.getFieldName())) {
        mReportMonth.setText(field.getFieldValue());
      }

      if ("title".equals(field.getFieldName())) {
        mReportTitle.setText(field.getFieldValue());
      }

      if ("content".equals(field.getFieldName())) {
        mReportContent.setText(field.getFieldValue());
      }

      if ("reportStartTime".equals(field.getFieldName())) {
        mWeekStartTime.setText(field.getFieldValue());
      }

      if ("reportEndTime".equals(field.getFieldName())) {
        mWeekEndTime.setText(field.getFieldValue());
      }

      // Kept so that an edited report keeps its leader id even when no new leader is picked.
      if ("leaderUnid".equals(field.getFieldName())) {
        mLeaderUnid = field.getFieldValue();
      }
    }
  }

  /**
   * statue selects the target field: 0 for the month, 1 for the week start, anything else for the
   * week end. The picker's shape comes from mType, not from statue.
   */
  private void showDatePicker(final int statue) {
    DatePicker picker;

    DateUtil dateUtil = new DateUtil();

    final Integer nowYear = dateUtil.getYear();
    final Integer nowMonth = dateUtil.getMonth();
    final Integer nowDay = dateUtil.getDay();

    // The monthly picker shows year and month, capped at the current month and preselected on it.
    if (mType == TYPE_MONTH_REPORT) {//月报
      picker = new DatePicker(this, DatePicker.YEAR_MONTH);
      picker.setRangeEnd(nowYear, nowMonth);
      picker.setHasUpToNow(false);
      picker.setSelectedItem(nowYear, nowMonth);

      picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {

        @Override
        public void onDatePicked(String year, String month) {
          // Only the month text is stored; the picked year is dropped, so saveReport sends the
          // month alone.
          mReportMonth.setText(month);
        }
      });
    } else {//周报

      // The weekly picker shows year, month and day. setSameMonth(false) is set so that the range
      // helpers below can span two months.
      picker = new DatePicker(EditReportActivity.this, DatePicker.YEAR_MONTH_DAY);
      picker.setSameMonth(false);

      // When opening the start picker with an end day already set and shown, the choice is limited
      // to the seven days before that end day.
      if (statue == 1) {
        if (mWeekEndTimeLl.getVisibility() == View.VISIBLE
            && !TextUtils.isEmpty(mWeekEndTime.getText().toString())) {
          setEndDate(picker);
        } else {
          picker.setRangeEnd(nowYear, nowMonth, nowDay);
          picker.setSelectedItem(nowYear, nowMonth, nowDay);
        }
      } else {
        // When a start day is set, the end picker is bounded to that start day through seven days
        // later. Otherwise it is capped at today.
        if (!TextUtils.isEmpty(mWeekStartTime.getText().toString())) {
          setStartDate(picker);
        } else {
          picker.setRangeEnd(nowYear, nowMonth, nowDay);
          picker.setSelectedItem(nowYear, nowMonth, nowDay);
        }
      }
      picker.setHasUpToNow(false);
      picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
        @Override
        public void onDatePicked(String year, String month, String day) {
          if (statue == 1) {
            // Stored as year-month-day joined by "-". setEndDate, setStartDate and saveReport all
            // split or parse this exact form.
            mWeekStartTime.setText(year + "-" + month + "-" + day);
          } else {
            mWeekEndTime.setText(year + "-" + month + "-" + day);
          }
        }
      });
    }

    picker.setCancelText("清空");
    // "清空" clears the month field for statue 0, the start field for statue 1 and the end field
    // otherwise.
    picker.setOnDateCancelListener(new DatePicker.OnDateCancelListener() {
      @Override
      public void cancel() {
        if (statue == 0) {
          mReportMonth.setText("");
        } else if (statue == 1) {
          mWeekStartTime.setText("");
        } else {
          mWeekEndTime.setText("");
        }
      }
    });
    picker.show();
  }

  //周报结束时间
  private void setEndDate(DatePicker pickerWeek) {
    String yueYi = mWeekEndTime.getText().toString();
    String[] m1 = yueYi.split("-");
    int year = Integer.parseInt(m1[0]);
    int yueMonth = Integer.parseInt(m1[1]);
    int riqiDay = Integer.parseInt(m1[2]);

    String nowDay = year + "-" + yueMonth + "-" + riqiDay;
    Date riqi = DateUtil.parsedate(nowDay, "yyyy-MM-dd");
    // 24*60*60*1000*7 = 604,800,000, which still fits in an int before it is widened to long.
    long oneWeek = 24 * 60 * 60 * 1000 * 7;
    String days = DateUtil.getDateTimeByLong(riqi.getTime() - oneWeek, "yyyy-MM-dd");
    String[] m2 = days.split("-");
    int m22 = Integer.parseInt(m2[2]);
    int m21 = DateUtils.trimZero(m2[1]);

    // The year differs only when the earlier bound moves into another month. For example, end
    // "…-06-03" gives the bound "…-05-27" in the same year, while "…-01-03" gives "12-27" of the
    // previous year, which is why the year is taken from m2.
    if (yueMonth == m21) {
      pickerWeek.setRangeStart(year, yueMonth, m22);
    } else {
      // 一周前可能跨月或跨年
      pickerWeek.setRangeStart(Integer.parseInt(m2[0]), m21, m22);
    }

    pickerWeek.setRangeEnd(year, yueMonth, riqiDay);
  }

  //周报开始时间
  private void setStartDate(DatePicker pickerWeek) {
    String yueYi = mWeekStartTime.getText().toString();
    String[] m1 = yueYi.split("-");
    int year = Integer.parseInt(m1[0]);
    int yueMonth = Integer.parseInt(m1[1]);
    int riqiDay = Integer.parseInt(m1[2]);

    pickerWeek.setRangeStart(year, yueMonth, riqiDay);
    String nowDay = year + "-" + yueMonth + "-" + riqiDay;
    Date riqi = DateUtil.parsedate(nowDay, "yyyy-MM-dd");
    long oneWeek = 24 * 60 * 60 * 1000 * 7;
    String days = DateUtil.getDateTimeByLong(riqi.getTime() + oneWeek, "yyyy-MM-dd");
    String[] m2 = days.split("-");
    int m22 = Integer.parseInt(m2[2]);
    int m21 = DateUtils.trimZero(m2[1]);


    // Example: start "…-05-29" plus seven days gives "…-06-05", so the else branch takes both year
    // and month from m2.
    if (yueMonth == m21) {
      pickerWeek.setRangeEnd(year, yueMonth, m22);
    } else {
      // 一周后可能跨月或跨年
      pickerWeek.setRangeEnd(Integer.parseInt(m2[0]), m21, m22);
    }
  }


  /**
   * Asks the phone-book component for a selection capped at one user. The callback does nothing;
   * the chosen user comes back through onActivityResult under ACTIVITY_SELECT_USER_REQUEST_CODE.
   */
  private void getMemberDept() {
    ACRouter.getACRouter().getmClient().invoke(EditReportActivity.this,
        new ACUri("ACComponentItemEntPhoneBook://activity/startEntSelectUsersNew?requestCode="
            + ACTIVITY_SELECT_USER_REQUEST_CODE + "&groupId=-2&existMembers=&existMemberDtos=&maxCount=1"),
        new RouterCallback() {
          @Override
          public void callback(RouterCallback.Result result) {

          }
        });
  }

  /**
   * The attachment header shows the count, for example "附件（3）" for three files, and is hidden when
   * the list is null or empty. The adapter is attached to the list in both cases.
   */
  private void initAttach() {
    if (null != mAffairsDetailDTO.getAttachmentList()
        && mAffairsDetailDTO.getAttachmentList().size() != 0) {
      attachmentView.setVisibility(View.VISIBLE);
      // 附件Tab标题
      attachmentTitle.setText("附件（" + mAffairsDetailDTO.getAttachmentList().size() + "）");
    } else {
      attachmentView.setVisibility(View.GONE);
    }

    //附件列表
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.addItemDecoration(new SimpleDividerDecoration(this));
    HandleAttachmentListAdapter handleAttachmentListAdapter = new HandleAttachmentListAdapter(
        R.layout.item_attachment, mAffairsDetailDTO.getAttachmentList());
    mRecyclerView.setAdapter(handleAttachmentListAdapter);
  }


  /**
   * Checks title, content, leader and type in that order, then the month or the start day
   * depending on mType, and stops at the first empty one with a toast. The params object is sent
   * only when every check passes.
   */
  private void saveReport() {
    SaveReportParams params = new SaveReportParams();

    if (StringUtils.isEmpty(mReportTitle.getText().toString())) {
      ToastUtils.show(this, "请填写主题");
      return;
    }
    if (StringUtils.isEmpty(mReportContent.getText().toString())) {
      ToastUtils.show(this, "请填写内容");
      return;
    }

    if (TextUtils.isEmpty(mReportLeader.getText().toString())) {
      ToastUtils.show(this, "请选择领导");
      return;
    }
    if (TextUtils.isEmpty(mReportType.getText().toString())) {
      ToastUtils.show(this, "请选择汇报形式");
      return;
    }

    params.setWorkReportTitle(mReportTitle.getText().toString());
    params.setWorkReportContent(mReportContent.getText().toString());
    params.setLeaderName(mReportLeader.getText().toString());
    params.setLeaderUnid(mLeaderUnid);

    //月报
    if (mType == TYPE_MONTH_REPORT) {
      params.setReportType("月报");
      if (TextUtils.isEmpty(mReportMonth.getText().toString())) {
        ToastUtils.show(this, "请选择月份");
        return;
      }
      params.setReportMonth(mReportMonth.getText().toString());
    } else {
      params.setReportType("周报");

      //周报开始时间
      if (TextUtils.isEmpty(mWeekStartTime.getText().toString())) {
        ToastUtils.show(this, "请选择周报开始时间");
        return;
      }
      params.setReportStartTime(mWeekStartTime.getText().toString());

      // The end day is always the start day plus 604,800,000 ms (seven days), formatted as
      // yyyy-MM-dd. For example, start "…-05-29" yields end "…-06-05".
      String beyueDay36 = DateUtil.getDateTimeByLong(
          DateUtil.parsedate(mWeekStartTime.getText().toString(), "yyyy-MM-dd").getTime()
              + 604800000L, "yyyy-MM-dd");
      String[] m2 = beyueDay36.split("-");
      params.setReportEndTime(m2[0] + "-" + m2[1] + "-" + m2[2]);

    }


    //编辑汇报或者新增汇报
    if (mAffairsDetailDTO != null) {
      // The existing detail decides between an update of that report and the creation of a new
      // one.
      editReport(params);
    } else {
      addReport(params);
    }

  }

  /**
   * Sends the params as JSON to SAVE_REPORT. On success it posts ListEvent, disables the button
   * and closes the screen; on either failure callback it shows a toast and returns the base
   * handler's result.
   */
  private void addReport(SaveReportParams params) {
    AppHttpUtils.postJson(this, OAInnochinaServiceConfig.SAVE_REPORT, params, new AppHttpResultHandler<Object>() {

      @Override
      public void onSuccess(Object object, JsonObject response) {
        super.onSuccess(object, response);

        EventBus.getDefault().post(new ListEvent());
        ToastUtils.show(EditReportActivity.this, "新建汇报成功");
        // Disabling the button before finish() stops a second tap from sending the report again
        // while the screen closes.
        mSendBt.setEnabled(false);
        finish();
      }


      @Override
      public boolean onFail(JsonObject response) {
        ToastUtils.show(EditReportActivity.this, "新建汇报失败");
        return super.onFail(response);
      }

      @Override
      public boolean onSysFail(JsonObject response) {
        ToastUtils.show(EditReportActivity.this, "新建汇报失败");
        return super.onSysFail(response);
      }
    }, "");
  }

  /**
   * Same flow as addReport, but it appends the report id to SAVE_REPORT and uses PUT. On success
   * it posts the detail screen's refresh event instead of ListEvent.
   */
  private void editReport(SaveReportParams params) {
    AppHttpUtils.putJson(this, OAInnochinaServiceConfig.SAVE_REPORT + mAffairsDetailDTO.getId(), params, new AppHttpResultHandler<Object>() {

      @Override
      public void onSuccess(Object object, JsonObject response) {
        super.onSuccess(object, response);

        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
        ToastUtils.show(EditReportActivity.this, "编辑汇报成功");
        mSendBt.setEnabled(false);
        finish();
      }


      @Override
      public boolean onFail(JsonObject response) {
        ToastUtils.show(EditReportActivity.this, "编辑汇报失败");
        return super.onFail(response);
      }

      @Override
      public boolean onSysFail(JsonObject response) {
        ToastUtils.show(EditReportActivity.this, "编辑汇报失败");
        return super.onSysFail(response);
      }
    }, "");
  }


  /**
   * For the leader request with RESULT_OK, it expects data carrying a non-empty "newmembers"
   * array. The first id becomes mLeaderUnid, and the first name from the "newmemberDtos" JSON list
   * is shown.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == ACTIVITY_SELECT_USER_REQUEST_CODE) {
      // 选择用户后反馈
      if (resultCode == RESULT_OK) {

        mMembers = data.getStringArrayExtra("newmembers");
        mMemberDtoStr = data.getStringExtra("newmemberDtos");
        mLeaderUnid = mMembers[0];
        // When the DTO JSON is empty, the leader id is still updated but the shown leader name
        // keeps its previous text.
        if (!TextUtils.isEmpty(mMemberDtoStr)) {
          List<GovEnterpriseUserListDTO> mMemDtos = GsonUtil.jsonToBean(mMemberDtoStr,
              new TypeToken<List<GovEnterpriseUserListDTO>>() {
              }.getType());

          mReportLeader.setText(mMemDtos.get(0).getName());
        }

      }
    }
  }

  // 新建汇报成功后通知列表刷新
  public static class ListEvent {

  }

}
