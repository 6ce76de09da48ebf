/*
 * Lets the user send a workflow item to its next node, pick who receives it, and attach or save an
 * opinion. onCreate reads the item and options from the intent, then initData posts to the
 * send-page service. Its response fills the next-node and audit-type rows through
 * renderNextNodeView and renderAuditTypeView, and puts an opinion fragment and, when a next node
 * exists, a user-choosing fragment into one shared FragmentTransaction. The send button reads the
 * chosen user, node, audit type and opinion from those fields and fragments, posts them, posts
 * refresh events on EventBus and finishes with RESULT_OK. onActivityResult hands results for
 * activities opened by the two fragments back to them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeAuditDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendToparames;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetFlowSendPageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 流程发送(去往下一个节点)
 */
public class FlowSendToActivity_FZGWT extends CommonActivity {
    /**
     * Intent extra key for a FlowSendToparames; when present, its title replaces the default
     * screen title and its url replaces OAServiceConfig.FLOW_SEND as the send endpoint.
     */
    public static final String PARAMESTAG = "PARAMESTAG";

    /**
     * Passes null parameters on, so the default title and the default send endpoint are used.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, boolean hasModifyTime, String draftOpinionDateStr, int listPosition) {
        startAction(activity, executorDTO, hasModifyTime, draftOpinionDateStr, null, listPosition);
    }

    /**
     * Started for a result with FLOW_SEND_REQUEST_CODE, so the caller gets RESULT_OK after a
     * successful send. No showSaveBtn extra is put, so onCreate falls back to true and the save
     * button shows.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, boolean hasModifyTime, String draftOpinionDateStr, FlowSendToparames mFlowSendToparames, int listPosition) {
        Intent intent = new Intent(activity, FlowSendToActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra(PARAMESTAG, mFlowSendToparames);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    /**
     * @param activity
     * @param executorDTO
     * @param listPosition
     * @param showSaveBtn  是否显示保存按钮
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, int listPosition, boolean showSaveBtn) {
        // Unlike the other overloads, this one starts without a result and puts no
        // FlowSendToparames, hasModifyTime or draftOpinionDateStr, so onCreate reads null, false
        // and null for them.
        Intent intent = new Intent(activity, FlowSendToActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("showSaveBtn", showSaveBtn);
        activity.startActivity(intent);
    }

    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    private ExecutorDTO executorDTO;
    /**
     * Next node the user list was last built for. A node pick compares it with curNextNodeDTO to
     * decide whether already chosen users are cleared.
     */
    private NextNodeDTO lastNextNodeDTO;
    /**
     * Null until the send-page response holds at least one next node. While null, no user chooser
     * is created and sending stays impossible.
     */
    private NextNodeDTO curNextNodeDTO;
    /**
     * First audit entry of the current next node or the one the user picked. Null when that node
     * has no audit list, and then no audit type is sent.
     */
    private NodeAuditDTO curNodeAuditDTO;
    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    private TextView nodeAuditTypeTV;
    private FontIconText nodeAuditTypeFIT;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private FragmentManager mFragmentManager;
    /**
     * Begun once in onCreate and committed once in the send-page success callback. A
     * FragmentTransaction can be committed only once, so a second load on this activity would need
     * a new transaction.
     */
    private FragmentTransaction fTransaction;
    private FlowSendToparames mFlowSendToparames;
    private int listPosition;
    private boolean showSaveBtn;//是否显示保存按钮

    private boolean hasModifyTime;
    private String draftOpinionDateStr;

    /**
     * Opinions that came with the send-page response, handed to the opinion fragment when it is
     * created.
     */
    private List<OpinionListDTO> listOpinion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_handle_send);
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        this.executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        // -1 when the caller gave no position. The value is only passed on in the list refresh
        // event after a send.
        this.listPosition = getIntent().getIntExtra("listPosition", -1);
        // Defaults to true because the for-result overloads never put this extra.
        this.showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);
        this.mFlowSendToparames = (FlowSendToparames) getIntent().getSerializableExtra(PARAMESTAG);
        mFragmentManager = getSupportFragmentManager();
        // The transaction stays open here and is filled and committed later, when the asynchronous
        // page request succeeds.
        fTransaction = mFragmentManager.beginTransaction();
        if (mFlowSendToparames == null) {
            setCenterTitle("流程发送");
        } else {
            setCenterTitle(mFlowSendToparames.getTitle());
        }
        // initView must find the row views before the initData callback writes into them. bindView
        // can run before the data arrives because both click handlers return early while their
        // fragment is still null.
        initView();
        initData();
        bindView();
    }

    @SuppressWarnings("Convert2MethodRef")
    private void bindView() {

        //发给谁
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The chooser fragment exists only after the page load returned a next node, so
                // tapping earlier does nothing.
                if (flowSendChooseUserFragment == null) {
                    return;
                }
                final NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();
                // Nothing is posted until the chooser reports a chosen user.
                if (nodeUserDTO == null) {
                    return;
                }
                FlowSendParams flowSendParams = new FlowSendParams();
                flowSendParams.setId(executorDTO.getId());
                // Null when the chosen next node has no audit list.
                flowSendParams.setAuditType(curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null);
                flowSendParams.setCurNodeId(executorDTO.getCurNodeId());
                flowSendParams.setFlowId(executorDTO.getFlowId());
                flowSendParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
                // curNextNodeDTO is set here, because the chooser fragment checked above is
                // created only after a next node was found.
                flowSendParams.setNextNodeId(curNextNodeDTO.getNextNodeId());
                flowSendParams.setNextNodeName(curNextNodeDTO.getNextNodeName());
                flowSendParams.setNextUserId(nodeUserDTO.getUserId());
                flowSendParams.setNextUserName(nodeUserDTO.getUserName());
                // The opinion fragment was created in the same callback as the chooser, so it is
                // present whenever this point is reached.
                flowSendParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                flowSendParams.setTitle(executorDTO.getTitle());
                flowSendParams.setType(executorDTO.getType());
                flowSendParams.setCurNodeName(executorDTO.getCurNodeName());
                flowSendParams.setOpinionId(flowSendOpinionFragment.getOpinionId());
                flowSendParams.setDaynamicParams(executorDTO.getDaynamicParams());
                flowSendParams.setDate(flowSendOpinionFragment.getDraftOpinionDate());
                // Posts to the caller-supplied url when parameters were given, otherwise to the
                // default flow-send endpoint. Only success is handled here, so on failure the
                // screen stays open for another try.
                AppHttpUtils.postJson(mCommonActivity, (mFlowSendToparames != null) ? mFlowSendToparames.getUrl() : OAServiceConfig.FLOW_SEND, flowSendParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        // Asks the detail screen to reload and the list to refresh the row at
                        // listPosition, so both show that the item has moved on.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                        event.setPosition(listPosition);
                        EventBus.getDefault().post(event);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(RESULT_OK);


                        // Disabling the button before finish keeps a second tap from posting the
                        // same send again while the activity closes.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        finish();
                    }
                }, "");

            }
        });

        findViewById(R.id.flow_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opinion fragment is created only when the page load succeeds, so a tap
                // before that does nothing.
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(FlowSendToActivity_FZGWT.this, executorDTO.getId(),
                        executorDTO.getCurNodeId(), executorDTO.getCurNodeName(),
                        flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                super.onSuccess(jsonPrimitive, jsonObject);
                                // A successful response with an empty id counts as a failure. A
                                // non-empty id is stored in the fragment, so later saves and the
                                // send carry that opinion id.
                                if (!TextUtils.isEmpty(jsonPrimitive.getAsString())) {
                                    //保存返回的意见id
                                    flowSendOpinionFragment.setOpinionId(jsonPrimitive.getAsString());
                                    ToastUtils.show(FlowSendToActivity_FZGWT.this, "保存成功");
                                    HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity
                                            .ReceivingDetailOpinionEvent();
                                    // The event carries the saved text so a listening detail
                                    // screen can show the new opinion.
                                    event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastUtils.show(FlowSendToActivity_FZGWT.this, "保存失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject result) {
                                ToastUtils.show(FlowSendToActivity_FZGWT.this, "保存失败");
                                return super.onFail(result);
                            }

                            @Override
                            public boolean onSysFail(JsonObject result) {
                                ToastUtils.show(FlowSendToActivity_FZGWT.this, "保存失败");
                                return super.onSysFail(result);
                            }
                        });
            }
        });
    }

    private void initData() {
        GetFlowSendPageParams getFlowSendPageParams = new GetFlowSendPageParams();
        getFlowSendPageParams.setFlowId(executorDTO.getFlowId());
        getFlowSendPageParams.setNodeId(executorDTO.getCurNodeId());
        getFlowSendPageParams.setId(executorDTO.getId());
        getFlowSendPageParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
        // The loading view is hidden again in each of the success, system-failure and failure
        // callbacks.
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.SEND_PAGE, getFlowSendPageParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                hideLoadingView();
                // The untyped result is turned back into JSON text with toString and parsed into
                // NodeSendDTO.
                NodeSendDTO nodeSendDTO = GsonUtil.jsonToBean(o.toString(), NodeSendDTO.class);
                // Must run before the null check below, because it is what sets curNextNodeDTO.
                renderNextNodeView(nodeSendDTO);

                listOpinion = nodeSendDTO.getListOpinion();

                // The opinion fragment is added even when there is no next node, so the opinion
                // can still be written and saved.
                flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr);
                flowSendOpinionFragment.showTipNeedSelect();
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                // With no next node, only the opinion fragment is committed. No chooser exists, so
                // the send button never posts.
                if (curNextNodeDTO == null) {
                    fTransaction.commitAllowingStateLoss();
                    return;
                }


                // The chooser mode depends only on the first audit entry. Types "1", "2", "3" and
                // "5" pick the multiple-choice form (flag false); "0", any other type, and an
                // empty or missing list pick the single-choice form. For example, a list of ["3",
                // "0"] starts in multiple choice until the user picks another type.
                if (curNextNodeDTO.getAuditList() != null && curNextNodeDTO.getAuditList().size() != 0) {
                    if ("1".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                            || "2".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                            || "3".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                            || "5".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())) {//多选
                        flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", false, curNextNodeDTO.getNodeUserList());
                    } else if ("0".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())) {//单选
                        flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", true, false, true, curNextNodeDTO.getNodeUserList());
                    } else {//默认单选,防止审批节点是其它类型写的
                        flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", true, false, true, curNextNodeDTO.getNodeUserList());
                    }
                } else {
                    flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", true, false, true, curNextNodeDTO.getNodeUserList());
                }

                flowSendChooseUserFragment.showTipNeedSelect();
                // Phone-book search is offered only when the node's total flag is false.
                flowSendChooseUserFragment.setNeedSearchPhoneBook(!curNextNodeDTO.isTotalFlag());
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                // Committed while allowing state loss, because the response may arrive after the
                // activity saved its state, when a plain commit would throw.
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                hideLoadingView();
                return super.onSysFail(result);
            }

            @Override
            public void onFail(String errorMessage) {
                hideLoadingView();
                super.onFail(errorMessage);
            }
        });
    }

    /**
     * 渲染下一节点
     */
    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        final List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
        if (nextNodedtoList == null || nextNodedtoList.size() <= 0) {
            return;
        }
        // The first next node is the default. lastNextNodeDTO starts equal to it, so only a real
        // change to another node clears chosen users.
        curNextNodeDTO = nextNodedtoList.get(0);
        lastNextNodeDTO = curNextNodeDTO;
        nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
        // The picker is wired only when there is more than one next node. With a single node the
        // row gets no click listener.
        if (nextNodedtoList.size() > 1) {
            nodeNameFIT.setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PopItemsBottomDialog.DialogBean> dataBeans = new ArrayList<>();
                    for (final NextNodeDTO nextNodeDTO : nextNodedtoList) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(nextNodeDTO.getNextNodeName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking a node re-renders the audit row, which resets
                                // curNodeAuditDTO to the new node's first audit entry. The single
                                // or multiple mode is then derived from it with the same type rule
                                // as at load, and a missing audit list means single.
                                curNextNodeDTO = nextNodeDTO;
                                nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                                renderAuditTypeView(curNextNodeDTO.getAuditList());
                                String auditType = curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null;
                                flowSendChooseUserFragment.setSingleAuditType(!("1".equals(auditType) || "2".equals(auditType)
                                        || "3".equals(auditType) || "5".equals(auditType)));
                                // Chosen users are cleared only when the picked node is not equal
                                // to the last one, so picking the same node again keeps the
                                // selection. The node's user list is loaded either way.
                                if (!lastNextNodeDTO.equals(curNextNodeDTO)) {//下一步发生了变化
                                    flowSendChooseUserFragment.clearData();
                                    lastNextNodeDTO = curNextNodeDTO;
                                }
                                flowSendChooseUserFragment.setNodeUserList(curNextNodeDTO.getNodeUserList());
                            }
                        });
                        dataBeans.add(dialogBean);
                    }
                    PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dataBeans);
                    popItemsBottomDialog.show();
                }
            });
        }

        // Renders the audit row for the default first node. Pick handlers call it again for later
        // node changes.
        renderAuditTypeView(curNextNodeDTO.getAuditList());
    }

    private void renderAuditTypeView(final List<NodeAuditDTO> auditList) {
        // An empty or missing list clears the current audit entry and removes the picker listener,
        // so a picker from a previous node does not stay active.
        if (auditList == null || auditList.size() <= 0) {
            curNodeAuditDTO = null;
            nodeAuditTypeTV.setText("");
            nodeAuditTypeFIT.setVisibility(View.GONE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
            return;
        }
        // The first audit entry is the default, matching the entry the chooser mode was derived
        // from at load.
        curNodeAuditDTO = auditList.get(0);
        nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
        if (auditList.size() > 1) {
            nodeAuditTypeFIT.setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PopItemsBottomDialog.DialogBean> dataBeans = new ArrayList<>();
                    for (final NodeAuditDTO auditDTO : auditList) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(auditDTO.getAuditName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                curNodeAuditDTO = auditDTO;
                                nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
                                // Any audit-type pick clears the chosen users, even when the same
                                // type is picked again.
                                flowSendChooseUserFragment.clearDatas();
                                // Same rule as at load: "1", "2", "3" and "5" allow several users;
                                // "0" and every other type allow one.
                                switch (curNodeAuditDTO.getAuditType()) {
                                    case "1":
                                    case "2":
                                    case "3":
                                    case "5":
                                        flowSendChooseUserFragment.setSingleAuditType(false);
                                        break;
                                    case "0":
                                        flowSendChooseUserFragment.setSingleAuditType(true);
                                        break;
                                    default:
                                        flowSendChooseUserFragment.setSingleAuditType(true);
                                        break;
                                }
                            }
                        });
                        dataBeans.add(dialogBean);
                    }
                    PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dataBeans);
                    popItemsBottomDialog.show();
                }
            });
        } else {
            // With exactly one audit type, the arrow is hidden and any listener left from a
            // previous node is removed.
            nodeAuditTypeFIT.setVisibility(View.GONE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
        }
    }

    private void initView() {
        // Visibility follows the showSaveBtn extra, which is true unless the no-result overload
        // passed false.
        findViewById(R.id.flow_save_btn).setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);
        this.nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
        this.nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
        this.nodeAuditTypeTV = (TextView) findViewById(R.id.next_ndoe_audit_type_tv);
        this.nodeAuditTypeFIT = (FontIconText) findViewById(R.id.next_ndoe_audit_type_fit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for activities opened by the fragments arrive at the activity and are forwarded
        // by request code. They are dropped when the matching fragment has not been created yet,
        // and other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 把结果转交给对应的子Fragment处理
        switch (requestCode) {
            case FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }
}
