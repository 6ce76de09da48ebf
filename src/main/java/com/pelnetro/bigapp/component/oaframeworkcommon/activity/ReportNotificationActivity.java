/*
 * Builds the report-notification form for one affairs record and posts it to the notice-submit
 * endpoint. The intent extras are read first, and the record's comma-separated field values are
 * then turned into preset user lists for three chooser fragments: main leaders, copied leaders and
 * notified departments. When a delivery object is present, an optional feedback section appears
 * behind a switch, with an opinion fragment and a picker for the person who sends on the user's
 * behalf. On tap, canSubmit checks the selections and stores the request parameters in a field.
 * submit then posts those stored parameters and closes the screen when the server answers "true".
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DeliveryDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ReportotificationParame;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报送通知
 */
public class ReportNotificationActivity extends CommonActivity {

    /**
     * Intent extra keys. starAction writes them and initData reads them back, so both sides must
     * use the same strings, including the literal "executorDTO" key.
     */
    private static String DELIVERYDTOTAG = "DELIVERYDTOTAG";
    private static String DETAILDTOTAG = "DETAILDTOTAG";
    DeliveryDTO deliveryDTO;
    AffairsDetailDTO affairsDetailDTO;
    FrameLayout leadFramelayout;
    FrameLayout copyReportFramelayout;
    FrameLayout unitFramelayout;
    FrameLayout opinionFramelayout;
    Button submitBtn;
    LinearLayout noticeInfoLayout;
    FlowSendChooseUserFragment selectLeadFragment;
    FlowSendChooseUserFragment copyReportFragment;
    FlowSendChooseUserFragment selectUnitFragment;
    private FlowSendOpinionFragment flowSendOpinionFragment;

    RelativeLayout personSelectLayout;

    Switch aSwitch;

    /**
     * Mirrors the feedback switch. It starts false to match the hidden feedback views set at the
     * end of initView.
     */
    boolean isOpen = false;

    /**
     * The chosen proxy sender. It stays null until a dialog entry is tapped, and canSubmit refuses
     * to submit feedback without it.
     */
    PopItemsBottomDialog.DialogBean selectDialogBean;

    List<PopItemsBottomDialog.DialogBean> dialogBeanList;

    /**
     * Built by canSubmit and read by submit, so submit must only run after canSubmit has returned
     * true.
     */
    ReportotificationParame reportotificationParame;


    private List<OpinionListDTO> listOpinion;

    TextView nameTv;

    ExecutorDTO executorDTO;

    /**
     * Created on the first tap of the name view and reused on later taps.
     */
    PopItemsBottomDialog popItemsBottomDialog;

    /**
     * Every extra must be Serializable, because initData reads each one back with
     * getSerializableExtra and casts it.
     */
    public static void starAction(Activity activity, DeliveryDTO deliveryDTO, AffairsDetailDTO affairsDetailDTO, ExecutorDTO executorDTO) {
        Intent intent = new Intent(activity, ReportNotificationActivity.class);
        intent.putExtra(DELIVERYDTOTAG, deliveryDTO);
        intent.putExtra(DETAILDTOTAG, affairsDetailDTO);
        intent.putExtra("executorDTO", executorDTO);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_notification);
        // initData has to run first because initView dereferences affairsDetailDTO and branches on
        // deliveryDTO.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        this.deliveryDTO = (DeliveryDTO) intent.getSerializableExtra(DELIVERYDTOTAG);
        this.affairsDetailDTO = (AffairsDetailDTO) intent.getSerializableExtra(DETAILDTOTAG);
        this.executorDTO = (ExecutorDTO) intent.getSerializableExtra("executorDTO");
    }

    private void initView() {
        setCenterTitle("报送通知");
        submitBtn = (Button) findViewById(R.id.submit_btn);
        nameTv = (TextView) findViewById(R.id.next_ndoe_name_tv);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit()) {
                    submit();
                }
            }
        });
        noticeInfoLayout = findViewById(R.id.notice_info_linear);
        opinionFramelayout = (FrameLayout) findViewById(R.id.opinion_framelayout);
        aSwitch = findViewById(R.id.distribute_send_need_feedback_switch);
        // The listener only fires on later toggles, so it can use personSelectLayout, which is
        // assigned further down in this method.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpen = isChecked;
                if (isChecked) {
                    personSelectLayout.setVisibility(View.VISIBLE);
                    opinionFramelayout.setVisibility(View.VISIBLE);
                } else {
                    personSelectLayout.setVisibility(View.GONE);
                    opinionFramelayout.setVisibility(View.GONE);
                }
            }
        });
        // Without a delivery object, no opinion fragment and no proxy picker are created.
        // canSubmit then skips the feedback branch because deliveryDTO is null.
        if (deliveryDTO != null) {
            noticeInfoLayout.setVisibility(View.VISIBLE);
            addOpinion();
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<NodeUserDTO> userList = ReportNotificationActivity.this.deliveryDTO.getUserList();
                    if (userList == null) {
                        return;
                    }
                    // The entries come from the user list as it is at the first tap, and later
                    // taps show the same dialog. If the user list is null, no dialog is built or
                    // shown.
                    if (popItemsBottomDialog == null) {
                        dialogBeanList = new ArrayList<>();
                        for (final NodeUserDTO nodeUserDTO : userList) {
                            final PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setId(nodeUserDTO.getUserId());
                            dialogBean.setText(nodeUserDTO.getUserName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 选择代发通知人
                                    selectDialogBean = dialogBean;
                                    nameTv.setText(selectDialogBean.getText());
                                }
                            });
                            dialogBeanList.add(dialogBean);
                        }
                        popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeanList);

                    }
                    popItemsBottomDialog.show();
                }
            });
        } else {
            noticeInfoLayout.setVisibility(View.GONE);
        }
        leadFramelayout = (FrameLayout) findViewById(R.id.lead_framelayout);
        copyReportFramelayout = (FrameLayout) findViewById(R.id.copy_report_framelayout);
        unitFramelayout = (FrameLayout) findViewById(R.id.unit_framelayout);
        // This is assigned here, after the switch listener is registered, and hidden again at the
        // end of this method.
        personSelectLayout = (RelativeLayout) findViewById(R.id.next_ndoe_name_ll);
        //主送单位
        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "Is_notice");

        // ids and names are parallel comma lists that are paired by position. For example, ids
        // "u1,u2" with names "Ann,Bob" gives two users, u1/Ann and u2/Bob. The loop runs over the
        // id count, so names must have at least as many entries. When ids is empty, the list stays
        // empty and the fragment starts with no preset users.
        String ids = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDeliveryId");
        String names = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDelivery");
        List<NodeUserDTO> mainLeaderNodeUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            String[] nameArr = names.split(",");
            String[] idArr = ids.split(",");
            for (int j = 0; j < idArr.length; j++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(nameArr[j]);
                nodeUserDTO.setUserId(idArr[j]);
                mainLeaderNodeUsers.add(nodeUserDTO);
            }
        }
        //主报领导
        selectLeadFragment = FlowSendChooseUserFragment.newInstance("主报领导", false, false,
                true, mainLeaderNodeUsers);
        // The request codes 100, 101 and 102 tell onActivityResult which chooser fragment a
        // returned result belongs to.
        selectLeadFragment.setRequestCode(100);
        //抄报领导


        String carbonCopyId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopyId");
        String carbonCopy = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopy");
        List<NodeUserDTO> cBleaderNodeUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(carbonCopyId)) {
            String[] nameArr = carbonCopy.split(",");
            String[] idArr = carbonCopyId.split(",");
            for (int j = 0; j < idArr.length; j++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(nameArr[j]);
                nodeUserDTO.setUserId(idArr[j]);
                cBleaderNodeUsers.add(nodeUserDTO);
            }
        }
        copyReportFragment = FlowSendChooseUserFragment.newInstance("抄报领导", false,
                false, true, cBleaderNodeUsers);
        copyReportFragment.setRequestCode(101);
        //通报部门

        String noticeId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "noticeId");
        String notice = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "notice");

        List<NodeUserDTO> unitleaderNodeUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(noticeId)) {
            String[] nameArr = notice.split(",");
            String[] idArr = noticeId.split(",");
            for (int j = 0; j < idArr.length; j++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(nameArr[j]);
                nodeUserDTO.setUserId(idArr[j]);
                unitleaderNodeUsers.add(nodeUserDTO);
            }
        }
        selectUnitFragment = FlowSendChooseUserFragment.newInstance("通报部门", false, true, true,
                unitleaderNodeUsers);
        selectUnitFragment.setRequestCode(102);
        // Each fragment replaces whatever is already in its container, so calling this again for
        // the same container swaps the fragment.
        addFragment(selectLeadFragment, R.id.lead_framelayout);
        addFragment(copyReportFragment, R.id.copy_report_framelayout);
        addFragment(selectUnitFragment, R.id.unit_framelayout);
        // The feedback views start hidden to match isOpen being false. They only become visible
        // when the switch is turned on.
        personSelectLayout.setVisibility(View.GONE);
        opinionFramelayout.setVisibility(View.GONE);

    }

    /**
     * This reuses deliveryDTO's opinion list and the executor from the intent. It is only called
     * when deliveryDTO is non-null.
     */
    private void addOpinion() {
        listOpinion = deliveryDTO.getOpinionList();
        flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
        addFragment(flowSendOpinionFragment, R.id.opinion_framelayout);
    }

    /**
     * Returns false without building parameters when the record or a main leader is missing. A
     * true result means reportotificationParame holds fresh values for submit.
     */
    private boolean canSubmit() {
        if (affairsDetailDTO == null) {
            return false;
        }
        // A main leader is required, while copied leaders and departments are optional and fall
        // back to empty strings below.
        if (selectLeadFragment.getNodeUserDTO() == null) {
            return false;
        }

        String isFeedback = "off";
        String labelContent = "";
        String executorId = "";
        // The feedback fields stay "off" with empty content and executor unless the delivery
        // section exists and the switch is on. In that case, opinion content and a proxy sender
        // are both required.
        if (deliveryDTO != null && isOpen) {
            if (flowSendOpinionFragment.getContent() == null) {
                return false;
            }
            isFeedback = "on";
            labelContent = flowSendOpinionFragment.getContent();
            if (selectDialogBean == null) {
                ToastUtils.show(mCommonContext, "请选择代发通知人");
                return false;
            }
            executorId = selectDialogBean.getId();
        }

        // For each optional chooser, the getNodeUserDTO(false) call decides between the empty
        // string and the chosen user's id or name.
        reportotificationParame = new ReportotificationParame(
                selectLeadFragment.getNodeUserDTO().getUserId(),
                selectLeadFragment.getNodeUserDTO().getUserName(),
                copyReportFragment.getNodeUserDTO(false) == null ? "" : copyReportFragment.getNodeUserDTO().getUserId(),
                copyReportFragment.getNodeUserDTO(false) == null ? "" : copyReportFragment.getNodeUserDTO().getUserName(),
                affairsDetailDTO.getId(),
                selectUnitFragment.getNodeUserDTO(false) == null ? "" : selectUnitFragment.getNodeUserDTO().getUserId(),
                selectUnitFragment.getNodeUserDTO(false) == null ? "" : selectUnitFragment.getNodeUserDTO().getUserName(),
                labelContent, isFeedback, executorId);
        return true;

    }

    /**
     * Repeated fast taps are dropped before the loading view appears. Every callback below hides
     * that view again.
     */
    private void submit() {
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        showLoadingView();
        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject originalJson) {
                super.onSuccess(result, originalJson);
                hideLoadingView();
                // Only a result whose string form is exactly "true" counts as success. On success,
                // the refresh event is posted and the button is disabled before the screen
                // finishes. Any other result shows a failure toast and leaves the form open.
                if ("true".equals(result.toString())) {
                    ToastUtils.show(mCommonActivity, getString(R.string.sendsuccess));
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    submitBtn.setEnabled(false);
                    finish();
                } else {
                    ToastUtils.show(mCommonActivity, "发送失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject originalJson) {
                hideLoadingView();
                return super.onSysFail(originalJson);
            }

            @Override
            public boolean onFail(JsonObject originalJson) {
                hideLoadingView();
                return super.onFail(originalJson);
            }
        };

        // This posts the parameters that the preceding canSubmit call stored.
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.NOTICE_SUBMIT_URL, reportotificationParame, appHttpResultHandler);
    }

    /**
     * Uses commitAllowingStateLoss, so the commit is not rejected if it happens after the activity
     * state has been saved.
     */
    private void addFragment(Fragment fragment, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity-level codes 100 to 102 choose the target chooser fragment, and each result
        // is forwarded under that fragment's own select-user request code. Opinion-list results go
        // on with their original code, and any other code is ignored.
        switch (requestCode) {
            case 100:
                selectLeadFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case 101:
                copyReportFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case 102:
                selectUnitFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST:
                flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
}
