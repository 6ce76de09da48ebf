/*
 * Shows a screen for sending a workflow item back to an earlier node, built from the ExecutorDTO
 * passed in by startAction. onCreate reads the intent extras and begins a fragment transaction,
 * then initData posts to the send-back-page endpoint. Its reply sets the chosen target node and
 * fills the opinion fragment. The user then picks a return recipient through
 * FlowSendNodeUserListActivity, whose result comes back in onActivityResult and fills the id and
 * name fields. The send button posts those fields with the opinion text to the send-back endpoint.
 * The save button stores only the opinion and keeps the id the server returns.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetFlowSendPageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.FontIconText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 : 江乐 退回
 */
public class FlowTuiHuiActivityStyle2_JiangLe extends CommonActivity {

    public static final String PARAMESTAG = "PARAMESTAG";
    /**
     * Request code for two launches: this screen, from startAction, and the recipient picker, from
     * initView. onActivityResult reads a RESULT_OK under this code as a picker result.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    private ExecutorDTO executorDTO;
    private int listPosition;
    private String activityTitle;
    private NextNodeDTO curNextNodeDTO;
    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    /**
     * Users already picked for the current node. The picker gets them as its preselection, and
     * they are cleared when a different node is chosen.
     */
    private List<NodeUserDTO> curChooseUserDTOList = new ArrayList<>();
    private View distributeLeaderView;
    private TextView distributeLeaderTv;
    /**
     * Comma-joined ids of the picked users, filled in onActivityResult. Empty means nothing has
     * been picked yet or the node was changed.
     */
    private String distributeLeaderIds = "";
    private String distributeLeaderDtos = "";

    /**
     * Begun in onCreate but committed only in the initData success callback, so the opinion
     * fragment appears only after the page data arrives.
     */
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    public static void startAction(Activity activity, ExecutorDTO executorDTO,
                                   int position) {
        // Without a title, onCreate falls back to the default heading.
        startAction(activity, executorDTO, null, position);
    }

    public static void startAction(Activity activity, ExecutorDTO executorDTO,
                                   String activityTitle, int position) {
        Intent intent = new Intent(activity, FlowTuiHuiActivityStyle2_JiangLe.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", position);
        intent.putExtra("title", activityTitle);
        // Started for a result so the caller gets RESULT_OK after a successful send-back.
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_tuihui_style2_jiangle);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(FlowTuiHuiActivityStyle2_JiangLe.this, (FrameLayout) findViewById(R.id.flow_tuihui_style2_jiangle_cotentview));
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        // Defaults to -1 when the caller sent no position.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        activityTitle = getIntent().getStringExtra("title");
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        // An empty or missing title falls back to the fixed send-back heading.
        if (TextUtils.isEmpty(activityTitle)) {
            setCenterTitle("退回");
        } else {
            setCenterTitle(activityTitle);
        }
        // Order matters: initView wires the picker, initData starts the async load, and bindView
        // wires the buttons. The buttons check state that only the load callback fills.
        initView();
        initData();
        bindView();
    }

    private void initView() {
        nodeNameTV = findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = findViewById(R.id.next_ndoe_name_fit);
        //指定人员
        distributeLeaderView = findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_view);
        distributeLeaderTv = findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_text);
        distributeLeaderView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Before the page data arrives, or when the reply had no candidate nodes,
                // curNextNodeDTO is null and the tap does nothing.
                if (curNextNodeDTO != null) {
                    Intent intentDistributeLeader = new Intent(FlowTuiHuiActivityStyle2_JiangLe.this, FlowSendNodeUserListActivity.class);
                    intentDistributeLeader.putExtra("KEY_DATA", (Serializable) curNextNodeDTO.getNodeUserList());
                    // The picker is limited to one selection.
                    intentDistributeLeader.putExtra("maxCount", 1);
                    intentDistributeLeader.putExtra("hasSelectUserDTOList", (Serializable) curChooseUserDTOList);
                    startActivityForResult(intentDistributeLeader, FLOW_SEND_REQUEST_CODE);
                }
            }
        });
    }

    private void initData() {
        // The page request uses the record id, flow id, current node id and flow instance id taken
        // from the ExecutorDTO.
        GetFlowSendPageParams getFlowSendPageParams = new GetFlowSendPageParams();
        getFlowSendPageParams.setId(executorDTO.getId());
        getFlowSendPageParams.setFlowId(executorDTO.getFlowId());
        getFlowSendPageParams.setNodeId(executorDTO.getCurNodeId());
        getFlowSendPageParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/send-back-page", getFlowSendPageParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        hideLoadingView();
                        // The untyped data is turned back into a string and parsed into
                        // NodeSendDTO, which holds the candidate target nodes and the saved
                        // opinion list.
                        NodeSendDTO nodeSendDTO = GsonUtil.jsonToBean(data.toString(), NodeSendDTO.class);
                        renderNextNodeView(nodeSendDTO);
                        // 渲染意见页面
                        listOpinion = nodeSendDTO.getListOpinion();
                        // The fragment is created only here, so flowSendOpinionFragment stays null
                        // until this request succeeds. The save button checks for that null.
                        flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion,executorDTO);
                        flowSendOpinionFragment.setNeedShowTip(false);
                        fTransaction.show(flowSendOpinionFragment);
                        fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                        // The state-loss variant lets the commit go ahead even if the response
                        // arrives after the activity state has been saved.
                        fTransaction.commitAllowingStateLoss();
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        hideLoadingView();
                        // Both failure paths hide the loading view before deferring to the base
                        // handler, so the spinner never stays up.
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoadingView();
                        super.onFail(message);
                    }
                });
    }

    private List<OpinionListDTO> listOpinion;

    /**
     * Holds the previously selected node, so that picking the same node again keeps the recipient
     * choice.
     */
    private NextNodeDTO lastNextNodeDTO;

    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        final List<NextNodeDTO> nextNodedto = nodeSendDTO.getNextNodedto();
        // With no candidate nodes the view stays empty and curNextNodeDTO stays null, so the
        // recipient picker never opens.
        if (null == nextNodedto || 0 >= nextNodedto.size()) {
            return;
        }
        // The first candidate is the default target.
        curNextNodeDTO = nextNodedto.get(0);
        lastNextNodeDTO = curNextNodeDTO;
        nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
        // The dropdown icon and the row click handler are set up only when there is more than one
        // candidate. With a single node the row cannot be tapped.
        if (nextNodedto.size() > 1) {
            nodeNameFIT.setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择下一步
                    List<PopItemsBottomDialog.DialogBean> items = new ArrayList<>();
                    // Builds one bottom-dialog entry per candidate node. Each entry captures its
                    // own node for the click handler.
                    for (final NextNodeDTO nextNodeDTO : nextNodedto) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(nextNodeDTO.getNextNodeName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                curNextNodeDTO = nextNodeDTO;
                                nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                                // Switching to a different node drops the picked users, ids and
                                // names, because they came from the old node's user list.
                                // Re-picking the same node keeps them.
                                if (!lastNextNodeDTO.equals(curNextNodeDTO)) {
                                    lastNextNodeDTO = curNextNodeDTO;
                                    curChooseUserDTOList = new ArrayList<>();
                                    distributeLeaderIds = "";
                                    distributeLeaderDtos = "";
                                    distributeLeaderTv.setText("");
                                }
                            }
                        });
                        items.add(dialogBean);
                    }
                    PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, items);
                    popItemsBottomDialog.show();
                }
            });
        }
    }

    private void bindView() {
        //发送
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The recipient names label is the gate. It is filled only by a picker result, and
                // the picker opens only once a node exists, so curNextNodeDTO and the opinion
                // fragment are set when the code below runs.
                if(TextUtils.isEmpty(distributeLeaderTv.getText().toString())){
                    ToastUtils.show(FlowTuiHuiActivityStyle2_JiangLe.this,"请选择退回人员");
                    return;
                }
                FlowSendParams flowSendParams = new FlowSendParams();
                flowSendParams.setId(executorDTO.getId());
                //前端根据当前选择退回的人数 判断流程节点的AuditType
                if (TextUtils.isEmpty(distributeLeaderIds) || distributeLeaderIds.split(",").length <= 1) {
                    flowSendParams.setAuditType("0");
                }else{
                    flowSendParams.setAuditType("3");
                }
                flowSendParams.setCurNodeId(executorDTO.getCurNodeId());
                flowSendParams.setFlowId(executorDTO.getFlowId());
                flowSendParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
                // The target node is whichever one is currently selected: the first candidate, or
                // the latest choice from the dialog.
                flowSendParams.setNextNodeId(curNextNodeDTO.getNextNodeId());
                flowSendParams.setNextNodeName(curNextNodeDTO.getNextNodeName());
                // 发送人员
                flowSendParams.setNextUserId(distributeLeaderIds);
                // The recipient name is the comma-joined label text from onActivityResult.
                flowSendParams.setNextUserName(distributeLeaderTv.getText().toString());
                // The opinion text and opinion id come from the fragment. The id may already have
                // been set by an earlier save.
                flowSendParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                flowSendParams.setTitle(executorDTO.getTitle());
                flowSendParams.setType(executorDTO.getType());
                flowSendParams.setCurNodeName(executorDTO.getCurNodeName());
                flowSendParams.setOpinionId(flowSendOpinionFragment.getOpinionId());
                // This fixed opinion type goes with every send-back request from this screen.
                flowSendParams.setOpinionType("sendBackPagev2");

                flowSendParams.setDaynamicParams(executorDTO.getDaynamicParams());

                AppHttpUtils.postJson(mCommonActivity, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/flow-send-back", flowSendParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        HandleDetailActivity.ReceivingDetailRefreshEvent event = new HandleDetailActivity.ReceivingDetailRefreshEvent();
                        // Posts a refresh event so subscribers can reload the item's detail before
                        // this screen closes.
                        EventBus.getDefault().post(event);
                        ToastUtils.show(mCommonContext, "发送成功");
                        // RESULT_OK reaches the activity that started this screen through
                        // startAction.
                        setResult(RESULT_OK);
                        finish();
                    }
                },"");
            }
        });


        //保存
        findViewById(R.id.flow_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the page data loads there is no fragment, so the save does nothing.
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(FlowTuiHuiActivityStyle2_JiangLe.this,executorDTO.getId(),executorDTO.getCurNodeId(),executorDTO.getCurNodeName(),flowSendOpinionFragment.getContentWithoutTip(),flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        // A non-empty string in the reply counts as success and becomes the
                        // fragment's opinion id, so later saves and the send carry that id. An
                        // empty string counts as a failure.
                        if (!TextUtils.isEmpty(data.getAsString())) {
                            flowSendOpinionFragment.setOpinionId(data.getAsString());
                            ToastUtils.show(FlowTuiHuiActivityStyle2_JiangLe.this, "保存成功");
                            //通知刷新当前页面的意见
                            HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                            event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                            EventBus.getDefault().post(event);

                        } else {
                            ToastUtils.show(FlowTuiHuiActivityStyle2_JiangLe.this, "保存失败");
                        }
                    }

                    // Business and system failures both show the same failure toast, then defer to
                    // the base handler.
                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(FlowTuiHuiActivityStyle2_JiangLe.this, "保存失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(FlowTuiHuiActivityStyle2_JiangLe.this, "保存失败");
                        return super.onSysFail(jsonObject);
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK under this code is taken as the picker's reply: a NodeUserDTO list
            // stored under the same key the picker was given.
            case FLOW_SEND_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    curChooseUserDTOList = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    // 指定领导
                    if(curChooseUserDTOList.size()>=0){
                        // The ids and names are pulled out as parallel arrays and joined with
                        // commas. Example: names A and B become the label "A,B", and their ids
                        // become distributeLeaderIds.
                        String[] distributeLeaderIdArr = OACommonUtils.getIdsFromNodeUser(curChooseUserDTOList);
                        String[] distributeLeaderNameArr = OACommonUtils.getNamesFromNodeUser(curChooseUserDTOList);
                        distributeLeaderIds = OACommonUtils.transferStrArr2Str(distributeLeaderIdArr,",");
                        distributeLeaderDtos = OACommonUtils.tranferNodeUser2GovUserListDTOStr(curChooseUserDTOList);
                        // Filling this label is what unlocks the send button.
                        distributeLeaderTv.setText(OACommonUtils.transferStrArr2Str(distributeLeaderNameArr,","));
                    }
                }
                break;
            // 意见页面的选择结果交给意见fragment处理
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }
}
