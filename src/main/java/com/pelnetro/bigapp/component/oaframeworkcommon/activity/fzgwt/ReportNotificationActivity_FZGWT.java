/*
 * Collects the recipients of a report notification and submits them. The intent supplies the
 * delivery, affairs detail and executor DTOs, a modify-time flag and a draft date. initView sets
 * up three user chooser fragments (main leader, copied leader, notified department) and reuses any
 * already placed in their containers after re-creation. When delivery data exists it also shows a
 * notice section, adds an opinion fragment and lets the user pick a delivery person from the
 * delivery's user list. A switch shows the delivery-person and opinion areas and decides whether
 * canSubmit adds them to the ReportotificationParame that submit posts; chooser results come back
 * under request codes 100 to 102.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DeliveryDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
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

public class ReportNotificationActivity_FZGWT extends CommonActivity {

    Switch aSwitch;
    Button submitBtn;
    FlowSendChooseUserFragment_FZGWT copyReportFragment;
    FlowSendChooseUserFragment_FZGWT selectLeadFragment;
    FlowSendChooseUserFragment_FZGWT selectUnitFragment;
    FrameLayout leadFramelayout;
    PopItemsBottomDialog popItemsBottomDialog;
    FrameLayout copyReportFramelayout;
    FrameLayout unitFramelayout;
    TextView nameTv;
    RelativeLayout personSelectLayout;
    FrameLayout opinionFramelayout;
    /**
     * Mirrors the switch state; it only affects the request when deliveryDTO is non-null.
     */
    boolean isOpen = false;
    ExecutorDTO executorDTO;

    List<PopItemsBottomDialog.DialogBean> dialogBeanList;
    /**
     * The delivery person picked in the bottom dialog; its id becomes sendDeliveryNodeId in the
     * request.
     */
    PopItemsBottomDialog.DialogBean selectDialogBean;

    /**
     * Built by canSubmit and sent by submit, so submit relies on canSubmit having returned true
     * first.
     */
    ReportotificationParame reportotificationParame;
    AffairsDetailDTO affairsDetailDTO;
    DeliveryDTO deliveryDTO;

    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private List<OpinionListDTO> listOpinion;
    private boolean hasModifyTime;
    private String draftOpinionDateStr;
    /**
     * Extra keys shared by starAction and initData; both sides must use the same strings.
     */
    private static String DELIVERYDTOTAG = "DELIVERYDTOTAG";
    private static String DETAILDTOTAG = "DETAILDTOTAG";


    /**
     * affairsDetailDto must not be null, because initView reads its field list; deliveryDto may be
     * null, which hides the notice section and the opinion fragment.
     */
    public static void starAction(Activity context, DeliveryDTO deliveryDto, AffairsDetailDTO affairsDetailDto, ExecutorDTO executorDto,
                                  boolean hasModifyTime, String date) {
        Intent intent = new Intent(context, ReportNotificationActivity_FZGWT.class);
        intent.putExtra(DELIVERYDTOTAG, deliveryDto);
        intent.putExtra(DETAILDTOTAG, affairsDetailDto);
        intent.putExtra("executorDTO", executorDto);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_notification);
        // initData runs first because initView reads deliveryDTO, affairsDetailDTO and
        // executorDTO.
        initData();
        initView();
    }

    private void initData() {
        Intent i = getIntent();
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        deliveryDTO = (DeliveryDTO) i.getSerializableExtra(DELIVERYDTOTAG);
        affairsDetailDTO = (AffairsDetailDTO) i.getSerializableExtra(DETAILDTOTAG);
        executorDTO = (ExecutorDTO) i.getSerializableExtra("executorDTO");
    }

    private void initView() {
        setCenterTitle("报送通知");
        submitBtn = findViewById(R.id.submit_btn);
        nameTv = findViewById(R.id.next_ndoe_name_tv);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit builds the request as a side effect, so submit only runs once the
                // parameters exist.
                if (canSubmit())
                    submit();
            }
        });
        noticeInfoLayout = findViewById(R.id.notice_info_linear);

        opinionFramelayout = findViewById(R.id.opinion_framelayout);
        aSwitch = findViewById(R.id.distribute_send_need_feedback_switch);
        // The callback uses personSelectLayout, which is assigned further down in this method, so
        // it relies on the switch not changing before initView finishes.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isOpen = b;
                if (b) {
                    personSelectLayout.setVisibility(View.VISIBLE);
                    opinionFramelayout.setVisibility(View.VISIBLE);
                } else {
                    personSelectLayout.setVisibility(View.GONE);
                    opinionFramelayout.setVisibility(View.GONE);
                }
            }
        });
        // Only delivery data brings the notice section, the opinion fragment and the
        // delivery-person picker.
        if (deliveryDTO != null) {
            noticeInfoLayout.setVisibility(View.VISIBLE);
            addOpinion();
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<NodeUserDTO> nodeUserDTOList = deliveryDTO.getUserList();
                    // With no user list, tapping the name does nothing.
                    if (nodeUserDTOList == null)
                        return;
                    // The dialog is built on the first tap and then reused, so later taps show the
                    // same items.
                    if (popItemsBottomDialog == null) {
                        dialogBeanList = new ArrayList<>();
                        for (final NodeUserDTO nodeUserDTO : nodeUserDTOList) {
                            final PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setId(nodeUserDTO.getUserId());
                            dialogBean.setText(nodeUserDTO.getUserName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Keeps the whole bean so canSubmit can read its id while the
                                    // name view shows its text.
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

        leadFramelayout = findViewById(R.id.lead_framelayout);
        copyReportFramelayout = findViewById(R.id.copy_report_framelayout);
        unitFramelayout = findViewById(R.id.unit_framelayout);
        personSelectLayout = findViewById(R.id.next_ndoe_name_ll);

        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDeliveryId");
        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "mainDelivery");
        List<NodeUserDTO> leadNodeUserDTOList = new ArrayList<>();
        // restored returns a chooser already in the container, or the new one. Request code 100 is
        // set when the list is empty and matches the case in onActivityResult.
        selectLeadFragment = restored(FlowSendChooseUserFragment_FZGWT.newInstance("主报领导", false, false, true, leadNodeUserDTOList), R.id.lead_framelayout);
        if (leadNodeUserDTOList.size() == 0)
            selectLeadFragment.setRequestCode(100);

        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopyId");
        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "carbonCopy");
        List<NodeUserDTO> copyReportNodeUserDTOList = new ArrayList<>();
        // Same pattern as the lead chooser, with code 101 for copied leaders.
        copyReportFragment = restored(FlowSendChooseUserFragment_FZGWT.newInstance("抄报领导", false, false, true, copyReportNodeUserDTOList), R.id.copy_report_framelayout);
        if (copyReportNodeUserDTOList.size() == 0)
            copyReportFragment.setRequestCode(101);

        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "noticeId");
        OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "notice");
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
        // Same pattern again, with code 102 for the notified department and a different second
        // flag.
        selectUnitFragment = restored(FlowSendChooseUserFragment_FZGWT.newInstance("通报部门", false, true, true, nodeUserDTOList), R.id.unit_framelayout);
        if (nodeUserDTOList.size() == 0)
            selectUnitFragment.setRequestCode(102);

        // The three choosers are added unless restored; the opinion fragment was already added in
        // addOpinion when delivery data exists.
        if (!selectLeadFragment.isAdded())
            addFragment(selectLeadFragment, R.id.lead_framelayout);
        if (!copyReportFragment.isAdded())
            addFragment(copyReportFragment, R.id.copy_report_framelayout);
        if (!selectUnitFragment.isAdded())
            addFragment(selectUnitFragment, R.id.unit_framelayout);
        // Hidden at start to match isOpen's initial false; the switch listener shows them again.
        personSelectLayout.setVisibility(View.GONE);
        opinionFramelayout.setVisibility(View.GONE);

    }

    private void addOpinion() {
        listOpinion = deliveryDTO.getOpinionList();
        // The opinion fragment gets the delivery's opinions, the executor, the modify-time flag
        // and the draft date, and is reused if one already sits in its container.
        flowSendOpinionFragment = restored(FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr), R.id.opinion_framelayout);
        if (!flowSendOpinionFragment.isAdded())
            addFragment(flowSendOpinionFragment, R.id.opinion_framelayout);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(T fragment, int id) {
        Fragment found = getSupportFragmentManager().findFragmentById(id);
        return fragment.getClass().isInstance(found) ? (T) found : fragment;
    }

    private boolean canSubmit() {
        if (affairsDetailDTO == null)
            return false;
        // Only the main leader is required; a missing copied leader or notified department is sent
        // as empty strings.
        if (selectLeadFragment.getNodeUserDTO() == null) {
            return false;
        }
        // Defaults used when there is no delivery data or the switch is off: "off", an empty node
        // id and an empty opinion.
        String isSendDelivery = "off";
        String sendDeliveryNodeId = "";
        String draftOpinion = "";
        if (deliveryDTO != null) {
            if (isOpen) {
                // With the switch on, a null opinion blocks submission without a message.
                if (flowSendOpinionFragment.getContent() == null)
                    return false;
                isSendDelivery = "on";
                draftOpinion = flowSendOpinionFragment.getContent();
                // A delivery person must be picked whenever the switch is on.
                if (selectDialogBean == null) {
                    ToastUtils.show(mCommonContext, "请选择代发通知人");
                    return false;
                } else {
                    sendDeliveryNodeId = selectDialogBean.getId();
                }
            }
        }
        reportotificationParame = new ReportotificationParame(
                selectLeadFragment.getNodeUserDTO().getUserId(),
                selectLeadFragment.getNodeUserDTO().getUserName(),
                copyReportFragment.getNodeUserDTO(false) == null ? "" : copyReportFragment.getNodeUserDTO().getUserId(),
                copyReportFragment.getNodeUserDTO(false) == null ? "" : copyReportFragment.getNodeUserDTO().getUserName(),
                affairsDetailDTO.getId(),
                selectUnitFragment.getNodeUserDTO(false) == null ? "" : selectUnitFragment.getNodeUserDTO().getUserId(),
                selectUnitFragment.getNodeUserDTO(false) == null ? "" : selectUnitFragment.getNodeUserDTO().getUserName(),
                draftOpinion, isSendDelivery, sendDeliveryNodeId);
        // The draft date comes from the opinion fragment, which exists only when delivery data was
        // supplied.
        if (flowSendOpinionFragment != null) {
            reportotificationParame.setDate(flowSendOpinionFragment.getDraftOpinionDate());
        }
        return true;
    }

    LinearLayout noticeInfoLayout;

    private void submit() {
        // Ignores rapid repeat taps so the notice is not posted twice.
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        AppHttpResultHandler<JsonPrimitive> httpResultHandler = new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonObject, JsonObject object) {
                super.onSuccess(jsonObject, object);
                // Gson's getAsBoolean returns a JSON boolean as is and otherwise parses the text,
                // so only true or "true" counts as success.
                boolean isSuccess = jsonObject.getAsBoolean();
                if (isSuccess) {
                    ToastUtils.show(mCommonActivity, getString(R.string.sendsuccess));
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    // Disabled before finish so a tap during closing cannot resubmit.
                    submitBtn.setEnabled(false);
                    finish();
                } else {
                    ToastUtils.show(mCommonActivity, "提交失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject message) {
                // Shows the failure toast, then leaves further handling to the base handler.
                ToastUtils.show(mCommonActivity, "提交失败");
                return super.onSysFail(message);
            }

            @Override
            public boolean onFail(JsonObject object) {
                ToastUtils.show(mCommonActivity, "提交失败");
                return super.onFail(object);
            }
        };
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.NOTICE_SUBMIT_URL, reportotificationParame, httpResultHandler, "");
    }

    private void addFragment(Fragment fragment, int id) {
        // Each add uses its own transaction, committed with state loss allowed so it still goes
        // through if the state has already been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(id, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 to 102 map to the three choosers, which are given their own request code
        // instead of the activity-level one.
        switch (requestCode) {
            case 100:
                selectLeadFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case 101:
                copyReportFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case 102:
                selectUnitFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            // The opinion fragment gets the original request code unchanged.
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:
                flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
