/*
 * Loads one assigned item by id, shows it in tabs and lets the user act on it according to the
 * list it came from and the user's flags. startAction puts the id, list type and row position into
 * the Intent. initData reads them and requests the detail. The success callback builds the tab
 * fragments, and setData then chooses the save and submit buttons and the bottom-dialog actions.
 * Each action sends its own request and reports back with toasts. The department picker answers
 * through onActivityResult, and savedParams, taken after a save, is compared with a fresh snapshot
 * before a submit goes out.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto.LeaderAssignDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment.DistrictLeaderAssignedDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment.HandOverFinshInfoListFragment;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params.FinishSubmitParams;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params.HandleDeptParams;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params.LeaderAssignParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.ControlViewpger;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OperateBottomDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 区领导交办事项详情
 */
public class DistrictLeaderAssignedDetailActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Item id taken from the Intent. It is substituted into the detail URL and sent in every
     * request body, and getLeaderAssignParams overwrites it with the id held in detailDTO.
     */
    private String mId;
    /**
     * List the screen was opened from, 1 when the extra is missing. setData treats 1, 3, 5 and 6
     * as editable, and the value is also handed to detailFragment.initData.
     */
    private int listType;
    /**
     * Row index in the calling list, -1 when not given. It is passed to sendListRefreshEvent after
     * a successful submit or restart.
     */
    private int listPosition;
    /**
     * Null until the detail request succeeds. setData runs only from that success callback, and
     * getLeaderAssignParams returns an empty params object while it is still null.
     */
    private LeaderAssignDetailDTO detailDTO;
    /**
     * Put into the picker's router URI as requestCode. onActivityResult matches this value to
     * start the department handover request.
     */
    public static final int INT_REQUEST_CODE_DEPT = 13333;
    private Button saveBtn;
    private Button submitBtn;
    /**
     * Opens the bottom action dialog. initBottomBtnDialog makes it visible when setData produced
     * at least one action.
     */
    public ImageView operateIv;
    private DistrictLeaderAssignedDetailFragment detailFragment;
    private HandOverFinshInfoListFragment finshInfoListFragment;
    /**
     * Rebuilt on each successful load in tab order: detailFragment first, then
     * finshInfoListFragment only when the item has a leader.
     */
    private List<Fragment> listFragments = new ArrayList<>();
    private SlidingTabLayout mTabLayout;
    private ControlViewpger mViewPager;
    private TabViewPagerAdapter mPagerAdapter;
    /**
     * Stays null when setData adds no actions, and onClick checks for that before showing it.
     */
    public OperateBottomDialog operateBottomDialog;
    /**
     * Filled by setData. The name of each button is the key that doBtnOperate dispatches on.
     */
    public List<FunctionButton> bottomDialogBtns = new ArrayList<>();
    /**
     * These three fields hold the picker result saved by onActivityResult. The ids are joined with
     * commas and sent to doHandleDept, and the names are derived from the DTO JSON string.
     */
    private String[] jbbmIds;
    private String[] jbbmNames;
    private String jbbmDtoStr;
    //待保存的参数
    private LeaderAssignParams savingParams;
    //已经保存的参数
    private LeaderAssignParams savedParams;


    /**
     * The extra keys "id", "listPosition" and "listType" must match the keys initData reads, or
     * the defaults null, -1 and 1 apply.
     */
    public static void startAction(Context mContext, String id, int type, int position) {
        Intent intent = new Intent(mContext, DistrictLeaderAssignedDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("listPosition", position);
        intent.putExtra("listType", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_district_leader_assigned_detail);
        // initView must run before initData because initData attaches click listeners to the views
        // that initView looks up.
        initView();
        initData();
        // Adds a watermark into the content FrameLayout once the layout and views are in place.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,(FrameLayout) findViewById(R.id.new_add_district_leader_assigned_content_fl));
    }

    private void initView() {
        setCenterTitle("交办详情");
        mTabLayout = findViewById(R.id.m_tablayout);
        mViewPager = findViewById(R.id.m_viewpager);
        operateIv = findViewById(R.id.district_leader_assigned_detail_operate);
        saveBtn = findViewById(R.id.district_leader_assigned_detail_save_btn);
        submitBtn = findViewById(R.id.district_leader_assigned_detail_submit_btn);
    }

    private void initData() {
        mId = getIntent().getStringExtra("id");
        // A missing extra gives 1, which setData handles as an editable list type.
        listType = getIntent().getIntExtra("listType", 1);
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // getDetail only starts an asynchronous request. Tabs, buttons and detailFragment are set
        // later by its success callback. doHandleDept calls initData again after a handover, which
        // re-reads the Intent and reloads.
        getDetail();

        saveBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        operateIv.setOnClickListener(this);
    }

    private void getDetail() {
        showLoadingView();
        // mId is placed into the {id} placeholder of the URL, so it must be non-null here, because
        // String.replace throws on a null replacement.
        AppHttpUtils.getJson(this,
                InnochinaServiceConfig.GET_DETAIL.replace("{id}", mId),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object object, JsonObject errorObj) {
                        hideLoadingView();
                        // The loader is hidden before the null check, so a null payload leaves the
                        // screen with no tabs and no error view.
                        super.onSuccess(object, errorObj);
                        if (object == null) {
                            return;
                        }
                        // Parses the payload's JSON text into the DTO that setData and
                        // getLeaderAssignParams read later.
                        detailDTO = GsonUtil.jsonToBean(object.toString(), LeaderAssignDetailDTO.class);
                        // New fragment instances on every load, so a reload after a handover
                        // replaces the previous tabs instead of adding to them.
                        listFragments = new ArrayList<>();
                        detailFragment = DistrictLeaderAssignedDetailFragment.createNew();
                        finshInfoListFragment = HandOverFinshInfoListFragment.createNew(mId);
                        listFragments.add(detailFragment);
                        // The second page is added only with a leader. The titles list below uses
                        // the same test, which keeps fragments and titles aligned by index.
                        if (detailDTO.getHasLeader()) {
                            listFragments.add(finshInfoListFragment);
                        }
                        List<String> titles = new ArrayList<>();
                        titles.add("基本信息");
                        if (detailDTO.getHasLeader()) {
                            titles.add("交办部门完成情况");
                        }

                        // With only the basic-info page, the tab strip is hidden.
                        if (titles.size() <= 1) {
                            mTabLayout.setVisibility(View.GONE);
                        }
                        mPagerAdapter = new TabViewPagerAdapter(listFragments, titles, getSupportFragmentManager());

                        // The offscreen limit equals the page count, 1 or 2, so every page stays
                        // alive and detailFragment's text fields remain readable by the save and
                        // submit handlers.
                        mViewPager.setOffscreenPageLimit(titles.size());
                        mViewPager.setAdapter(mPagerAdapter);
                        // Binds the tab strip to the pager with the same titles, converted to an
                        // array.
                        mTabLayout.setViewPager(mViewPager, titles.toArray(new String[titles.size()]));


                        //初始化控件
                        detailFragment.initData(detailDTO, listType);
                        //初始化按钮操作
                        setData();
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoadingView();
                        showErrorView();
                        super.onFail(message);
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(jsonObject);
                    }
                });
    }


    /**
     * 根据权限设置按钮
     */
    private void setData() {
        // Three candidate actions are created on every call, and the list is rebuilt rather than
        // appended to. Their name strings are the keys doBtnOperate matches, and nameCn is the
        // label shown.
        bottomDialogBtns = new ArrayList<>();
        FunctionButton flowbackBtn = new FunctionButton();
        flowbackBtn.setNameCn("撤办");
        flowbackBtn.setName("flowback");
        FunctionButton restartBtn = new FunctionButton();
        restartBtn.setNameCn("重启");
        restartBtn.setName("restart");
        FunctionButton handleDeptBtn = new FunctionButton();
        handleDeptBtn.setNameCn("交办部门");
        handleDeptBtn.setName("handleDept");
        // Example: listType 3, getHasLeader false, isDeptDirector true. Only the save button
        // shows, restyled as the single filled button. Flowback is added because listType == 3,
        // even when the user is not the creator.
        switch (listType) {
            case 1:
            case 3:
            case 5:
            case 6:
                // With a leader, both buttons show and the department handover action is offered.
                if (detailDTO.getHasLeader()) {
                    saveBtn.setVisibility(View.VISIBLE);
                    submitBtn.setVisibility(View.VISIBLE);
                    bottomDialogBtns.add(handleDeptBtn);
                } else {
                    //部门主任只显示保存按钮，其他人两个按钮都不显示
                    if (detailDTO.isDeptDirector()) {
                        // A department director gets save only, with the filled background and
                        // white text. Everyone else gets neither button.
                        submitBtn.setVisibility(View.GONE);
                        saveBtn.setVisibility(View.VISIBLE);
                        saveBtn.setBackground(getResources().getDrawable(R.drawable.selector_button_linear_rect));
                        saveBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                    } else {
                        submitBtn.setVisibility(View.GONE);
                        saveBtn.setVisibility(View.GONE);
                    }
                }

                // Flowback goes to the creator, and to any user on list type 3.
                if (detailDTO.isHasCreateUser() || listType == 3) {
                    //根据权限判断是否能对该件进行撤办
                    bottomDialogBtns.add(flowbackBtn);
                }
                break;
            // Every other list type hides both buttons. Example: listType 2 with isHasCreateUser
            // false leaves the action list empty, so no dialog is built.
            default:
                //不能对该件进行撤办 保存 交办部门
                saveBtn.setVisibility(View.GONE);
                submitBtn.setVisibility(View.GONE);
                //创建人可以重启
                if (detailDTO.isHasCreateUser()) {
                    bottomDialogBtns.add(restartBtn);
                }
                break;
        }
        // Must come after the switch, since it reads the bottomDialogBtns that the switch has just
        // filled.
        initBottomBtnDialog();
    }

    /**
     * The dialog is built only when actions exist. Otherwise operateIv and operateBottomDialog are
     * left as they were.
     */
    public void initBottomBtnDialog() {
        if (bottomDialogBtns.size() > 0) {
            operateIv.setVisibility(View.VISIBLE);
            operateBottomDialog = new OperateBottomDialog(mCommonContext, bottomDialogBtns);
            operateBottomDialog.setOnMyItemClickListener(new OperateBottomDialog.OnMyItemClickListener() {
                @Override
                public void onMyItemClick(String name, String nameCn, Map<String, String> params, int position) {
                    // Only the machine name and label are passed on. The params map and position
                    // from the dialog are not used.
                    doBtnOperate(name, nameCn);
                }
            });
        }
    }

    public void doBtnOperate(String name, String nameCn) {
        // Hides the keyboard before any action so it does not cover the result toast or the
        // picker.
        SystemUtils.hideSoftInput(this, 0);
        if ("restart".equals(name)) {
            doRestart();
        } else if ("flowback".equals(name)) {
            doFlowback();
        } else if ("handleDept".equals(name)) {
            // Opens the department picker through the router with INT_REQUEST_CODE_DEPT,
            // department-only selection, empty existing selections and a cap of 10000. The choice
            // is handled in onActivityResult under that code, and the router callback does
            // nothing.
            String action = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?requestCode=" + INT_REQUEST_CODE_DEPT + "&selectUser=false&existDepts=&existDeptDtos=&maxCount=" + 10000;
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(action), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the save button, the submit button and the operate icon, told apart
        // by view id.
        int id = view.getId();
        if (id == R.id.district_leader_assigned_detail_save_btn) {
            // detailFragment.canSubmit gates both save and submit. When it returns false the click
            // ends here.
            if (!detailFragment.canSubmit()) {
                return;
            }
            SystemUtils.hideSoftInput(this, 0);
            doSave();
        } else if (id == R.id.district_leader_assigned_detail_submit_btn) {
            if (!detailFragment.canSubmit()) {
                return;
            }
            // Submit first asks for confirmation. Cancel only dismisses the dialog, and confirm
            // hides the keyboard and calls doSubmit.
            CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
            builder.setTitle("是否确认办结？");
            builder.setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SystemUtils.hideSoftInput(DistrictLeaderAssignedDetailActivity.this, 0);
                    doSubmit();
                }
            });
            builder.create().show();
        } else if (id == R.id.district_leader_assigned_detail_operate) {
            // Null when setData found no actions for this user and list type.
            if (operateBottomDialog != null) {
                operateBottomDialog.show();
            }
        }
    }

    /**
     * 获取LeaderAssignParams
     */
    private LeaderAssignParams getLeaderAssignParams() {
        // Builds a snapshot of the form: the item fields copied from detailDTO, plus the two
        // weekly text fields read live from detailFragment's EditTexts. doSave stores one snapshot
        // and doSubmit compares another against it.
        LeaderAssignParams params = new LeaderAssignParams();
        if (detailDTO != null) {
            // Side effect: mId is reset to the DTO's id, and later requests use that value.
            mId = detailDTO.getId();
            params.setId(detailDTO.getId());
            params.setAssignContent(detailDTO.getAssignContent());//详细内容
            params.setAssignLabel(detailDTO.getAssignLabel());//工作类别
            params.setDutyOfficerUnid(detailDTO.getDutyOfficerUnid());//联系人ID
            params.setDutyOfficerName(detailDTO.getDutyOfficerName());//联系人名称
            params.setDeadline(detailDTO.getDeadline());//要求完结时间
            params.setUrgencyDegree(detailDTO.getUrgencyDegree());//紧急程度
            params.setFinishDate(detailDTO.getFinishDate());//办结时间
            params.setRemarks(detailDTO.getRemarks());//备注
            params.setAssignTime(detailDTO.getAssignTime());//交办时间
            params.setCreatorUnid(detailDTO.getCreatorUnid()); //创建人ID
            params.setCreatorName(detailDTO.getCreatorName());//创建人姓名
            params.setDutyDeptUnid(detailDTO.getDutyDeptUnid());//责任部门ID
            params.setDutyDeptName(detailDTO.getDutyDeptName());//责任部门名称
            params.setFinishThisweek(detailFragment.thisWeekContentEt.getText().toString());//本周完成工作
            params.setTaskNextweek(detailFragment.nextWeekContentEt.getText().toString());//下周重点工作
        }
        return params;
    }


    /**
     * 保存事件
     */
    private void doSave() {
        // The body holds the id, the two weekly texts, and detailFragment.zrbmIds and zrbmNames,
        // each array joined into one string by StringUtil. It is sent by PUT to the save endpoint.
        FinishSubmitParams params = new FinishSubmitParams();
        params.setId(mId);
        params.setFinishThisweek(detailFragment.thisWeekContentEt.getText().toString());//本周完成工作
        params.setTaskNextweek(detailFragment.nextWeekContentEt.getText().toString());//下周重点工作
        params.setDutyDeptUnid(StringUtil.transferStringArrayToStrWithSpilt(detailFragment.zrbmIds));
        params.setDutyDeptName(StringUtil.transferStringArrayToStrWithSpilt(detailFragment.zrbmNames));
        AppHttpUtils.putJson(this,
                InnochinaServiceConfig.PUT_SAVE_UPDATE_FORM,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jsonObject) {
                        // Only a non-null true result counts as saved. savedParams then records
                        // the current form so that doSubmit can detect later edits.
                        if (primitive != null && primitive.getAsBoolean()) {
                            savedParams = getLeaderAssignParams();
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "保存成功");
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // The server's message field is shown when it is present and non-empty.
                        // Otherwise the generic save-failed text is shown.
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, msg);
                            } else {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "保存失败");
                            }
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "保存失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        // A system-level failure shows only the generic save-failed text.
                        ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "保存失败");
                        return true;
                    }
                }, "");
    }


    /**
     * 交办单位完成确认
     */
    private void doSubmit() {
        savingParams = getLeaderAssignParams();
        // Both snapshots are serialised with GsonUtil and compared as strings. Example: after
        // saving with this-week text "A", editing it to "B" changes the JSON, so the toast asks to
        // save first. With no save in this screen, savedParams is null and submit goes ahead.
        if (savedParams != null && !GsonUtil.getJsonStr(savedParams).equals(GsonUtil.getJsonStr(savingParams))) {
            ToastUtils.show(this, "表单内容已变化，请先保存后再办结销号");
            return;
        }
        // The body is the same as in doSave, but sent by POST to the finish endpoint.
        FinishSubmitParams params = new FinishSubmitParams();
        params.setId(mId);
        params.setFinishThisweek(detailFragment.thisWeekContentEt.getText().toString());//本周完成工作
        params.setTaskNextweek(detailFragment.nextWeekContentEt.getText().toString());//下周重点工作
        params.setDutyDeptUnid(StringUtil.transferStringArrayToStrWithSpilt(detailFragment.zrbmIds));
        params.setDutyDeptName(StringUtil.transferStringArrayToStrWithSpilt(detailFragment.zrbmNames));
        AppHttpUtils.postJson(this,
                InnochinaServiceConfig.POST_FINISH_SUBMIT,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jsonObject) {
                        // A null result gives no toast and leaves the screen open.
                        if (primitive == null) {
                            return;
                        }
                        if (primitive.getAsBoolean()) {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "完成交办成功");
                            // On success the calling list is told to refresh the row at
                            // listPosition, and then this screen closes.
                            OACommonUtils.sendListRefreshEvent(0, "", listPosition);
                            DistrictLeaderAssignedDetailActivity.this.finish();
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "完成交办失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // Same handling as doSave: a non-empty server message is shown, otherwise
                        // the generic finish-failed text.
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, msg);
                            } else {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "完成交办失败");
                            }
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "完成交办失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        // A system-level failure shows only the generic finish-failed text.
                        ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "完成交办失败");
                        return true;
                    }
                }, "");
    }


    /**
     * 重启事件
     */
    private void doRestart() {
        // Sends only the id. A true result refreshes the list row and closes the screen, as
        // doSubmit does.
        IDParams params = new IDParams();
        params.setId(mId);
        AppHttpUtils.postJson(this,
                InnochinaServiceConfig.POST_RESTART_IMPORTANT_WORK,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jsonObject) {
                        if (primitive == null) {
                            return;
                        }
                        if (primitive.getAsBoolean()) {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "重启成功");
                            OACommonUtils.sendListRefreshEvent(0, "", listPosition);
                            DistrictLeaderAssignedDetailActivity.this.finish();
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "重启失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // A non-empty server message is shown when present, otherwise the generic
                        // restart-failed text.
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, msg);
                            } else {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "重启失败");
                            }
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "重启失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "重启失败");
                        return true;
                    }
                }, "");
    }


    /**
     * 撤办事件
     */
    private void doFlowback() {
        // Sends only the id. A true result closes the screen without sending a list refresh event.
        IDParams params = new IDParams();
        params.setId(mId);
        AppHttpUtils.postJson(this,
                InnochinaServiceConfig.POST_FLOWBACK_IMPORTANT_WORK,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jsonObject) {
                        if (primitive == null) {
                            return;
                        }
                        if (primitive.getAsBoolean()) {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "撤办成功");
                            DistrictLeaderAssignedDetailActivity.this.finish();
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "撤办失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // A non-empty server message is shown when present, otherwise the generic
                        // flowback-failed text.
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, msg);
                            } else {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "撤办失败");
                            }
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "撤办失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "撤办失败");
                        return true;
                    }
                }, "");
    }


    /**
     * deptId is the comma-joined id list from the picker. A true result runs initData again, so
     * the detail, tabs, buttons and listeners are rebuilt from fresh server data.
     */
    private void doHandleDept(String deptId) {
        HandleDeptParams params = new HandleDeptParams();
        params.setId(mId);
        params.setDutyDeptUnid(deptId);
        AppHttpUtils.postJson(this,
                InnochinaServiceConfig.POST_HANDLE_DEPARTMENT,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jsonObject) {
                        if (primitive == null) {
                            return;
                        }
                        if (primitive.getAsBoolean()) {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "交办部门成功");
                            initData();
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "交办部门失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // A non-empty server message is shown when present, otherwise the generic
                        // handover-failed text.
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, msg);
                            } else {
                                ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "交办部门失败");
                            }
                        } else {
                            ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "交办部门失败");
                        }
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(DistrictLeaderAssignedDetailActivity.this, "交办部门失败");
                        return true;
                    }
                }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored for every request code, including the one
        // forwarded to the fragment.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case INT_REQUEST_CODE_DEPT://组织架构
                // Only RESULT_OK is acted on. A cancelled picker changes nothing.
                if (resultCode == RESULT_OK) {
                    // The picker returns the ids under "newdepts" and a JSON list of department
                    // DTOs under "newdeptDtos". Only the ids are sent to the server.
                    jbbmIds = data.getStringArrayExtra("newdepts");
                    jbbmDtoStr = data.getStringExtra("newdeptDtos");
                    // A TypeToken keeps the generic list type, so Gson builds
                    // GovEnterpriseDeptListDTO elements.
                    List<GovEnterpriseDeptListDTO> dtoList = GsonUtil.jsonToBean(jbbmDtoStr,
                            new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                            }.getType());
                    List<String> names = new ArrayList<>();
                    // Collects the display names in the order of the DTO list to fill jbbmNames.
                    for (GovEnterpriseDeptListDTO dto : dtoList) {
                        names.add(dto.getName());
                    }
                    jbbmNames = names.toArray(new String[names.size()]);
                    // Example: ids {"a","b"} are joined into "a,b" and sent as the duty department
                    // ids.
                    doHandleDept(OACommonUtils.transferStrArr2Str(jbbmIds, ","));
                }
                break;
            // Results for INT_REQUEST_CODE_ZRBM_DEPT belong to the detail fragment, so they are
            // forwarded to it unchanged.
            case DistrictLeaderAssignedDetailFragment.INT_REQUEST_CODE_ZRBM_DEPT:
                detailFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }


    }
}
