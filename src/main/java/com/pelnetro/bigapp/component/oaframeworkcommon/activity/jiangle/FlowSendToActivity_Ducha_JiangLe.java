/*
 * Sends a flow item on to its next node. It loads the send page for the item in the ExecutorDTO,
 * lets the user pick the next node, its audit type and the handlers, takes an opinion, and posts
 * the send request. onCreate reads the intent extras and opens one fragment transaction. initView
 * then binds the header views, and initData fetches the page and, in its success callback, builds
 * the opinion and choose-user fragments and commits that transaction; bindView wires the send and
 * save buttons. The current choices live in curNextNodeDTO and curNodeAuditDTO: the pickers
 * rewrite them and the send handler reads them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeAuditDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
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
 * 办件流程发送下一节点
 */
public class FlowSendToActivity_Ducha_JiangLe extends CommonActivity {
    /**
     * Request code for startActivityForResult; after a successful send the caller gets RESULT_OK
     * under this code. Only the startAction variants that go through the FlowSendToparames
     * overload start for result.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    /**
     * Intent extra key for the optional FlowSendToparames; when it is absent the title falls back
     * to the default and the send goes to OAServiceConfig.FLOW_SEND.
     */
    public static final String PARAMESTAG = "PARAMESTAG";
    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    private TextView nodeAuditTypeTV;
    private FontIconText nodeAuditTypeFIT;

    private FragmentManager mFragmentManager;
    private FlowSendOpinionDuchaFragment flowSendOpinionFragment;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    /**
     * Begun once in onCreate and committed only in the page-load success callback, so if that
     * request fails the fragments are never attached.
     */
    private FragmentTransaction fTransaction;

    private ExecutorDTO executorDTO;
    /**
     * Next node currently chosen: the first entry when the page loads, later replaced by the node
     * picker. It stays null when the server returns no next nodes, which leaves the choose-user
     * fragment unbuilt.
     */
    private NextNodeDTO curNextNodeDTO;
    /**
     * Audit entry currently chosen for curNextNodeDTO; null when that node has no audit list, in
     * which case the send carries a null audit type and skips the handler count check.
     */
    private NodeAuditDTO curNodeAuditDTO;
    /**
     * Node the user list was last loaded for; the node picker compares it with the new choice so
     * the chosen handlers are cleared only when the node really changes.
     */
    private NextNodeDTO lastNextNodeDTO;
    /**
     * Position of the item in the caller's list, read with a default of -1 and echoed back in the
     * OAListItemRefreshEvent after a send.
     */
    private int listPosition;
    private List<OpinionListDTO> listOpinion;
    private boolean showSaveBtn;
    private FlowSendToparames flowSendToparames;

    /**
     * @param ownerActivity
     * @param executorDTO
     */
    public static void startAction(Activity ownerActivity, ExecutorDTO executorDTO, int listPosition){
        // Delegates with no FlowSendToparames, so the screen uses the default title and send URL.
        startAction(ownerActivity,executorDTO,null,listPosition);

    }

    /**
     * 添加参数类 url key para
     * @param ownerActivity
     * @param executorDTO
     * @param flowSendToparames
     * @param listPosition
     */
    public static void startAction(Activity ownerActivity, ExecutorDTO executorDTO, FlowSendToparames flowSendToparames, int listPosition){
        Intent intent = new Intent(ownerActivity, FlowSendToActivity_Ducha_JiangLe.class);
        intent.putExtra("KEY_DATA",executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra(PARAMESTAG, flowSendToparames);
        // Started for result so the caller receives RESULT_OK under FLOW_SEND_REQUEST_CODE; no
        // showSaveBtn extra is put, so onCreate defaults it to true and the save button shows.
        ownerActivity.startActivityForResult(intent,FLOW_SEND_REQUEST_CODE);

    }
    /**
     * Variant that controls the save button. It uses plain startActivity, so no result comes back,
     * and it puts no PARAMESTAG extra, so the default title and URL apply.
     */
    public static void startAction(Activity ownerActivity, ExecutorDTO executorDTO, int listPosition, boolean showSaveBtn){
        Intent intent = new Intent(ownerActivity, FlowSendToActivity_Ducha_JiangLe.class);
        intent.putExtra("KEY_DATA",executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("showSaveBtn", showSaveBtn);
        ownerActivity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_handle_send);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // Defaults to true, so launches that omit the extra show the save button.
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);
        flowSendToparames = (FlowSendToparames) getIntent().getSerializableExtra(PARAMESTAG);
        mFragmentManager = getSupportFragmentManager();
        // One transaction is opened here and kept in a field because the fragments are only added
        // later, in initData's asynchronous callback.
        fTransaction = mFragmentManager.beginTransaction();
        if (flowSendToparames == null) {
            setCenterTitle("流程发送");
        } else {
            setCenterTitle(flowSendToparames.getTitle());
        }
        // initView must run before initData, since renderNextNodeView writes into the header views
        // that initView looks up; bindView only registers listeners, which check for null
        // fragments themselves.
        initView();
        initData();
        bindView();
    }


    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both fragments are created in the page-load callback, so a tap before that, or
                // when no next node came back, is ignored.
                if (flowSendChooseUserFragment == null || flowSendOpinionFragment == null) {
                    return;
                }
                NodeUserDTO userDTO = flowSendChooseUserFragment.getNodeUserDTO();
                if (userDTO == null) {
                    return;
                }
                //这几种审核类型需要选择多于一个办理人
                if (curNodeAuditDTO != null && ("1".equals(curNodeAuditDTO.getAuditType()) || "2".equals(curNodeAuditDTO.getAuditType()) || "3".equals(curNodeAuditDTO.getAuditType())||"5".equals(curNodeAuditDTO.getAuditType()))) {

                    // The chosen user ids arrive as one comma-joined string. For example, "u1,u2"
                    // splits into 2 parts and passes, while "u1" splits into 1 part and is
                    // rejected with a toast.
                    if (userDTO.getUserId().split(",").length <= 1) {

                        ToastUtils.show(FlowSendToActivity_Ducha_JiangLe.this, "请选择多于一个办理人!");
                        return;
                    }

                }


                FlowSendParams params = new FlowSendParams();
                params.setId(executorDTO.getId());
                // Null when the chosen node has no audit list.
                params.setAuditType(curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null);
                params.setCurNodeId(executorDTO.getCurNodeId());
                params.setFlowId(executorDTO.getFlowId());
                params.setFlowInstanceId(executorDTO.getFlowInstanceId());
                // curNextNodeDTO was already non-null when the choose-user fragment checked above
                // was built, and the picker only replaces it with another entry of the node list.
                params.setNextNodeId(curNextNodeDTO.getNextNodeId());
                params.setNextNodeName(curNextNodeDTO.getNextNodeName());
                params.setNextUserId(userDTO.getUserId());
                params.setNextUserName(userDTO.getUserName());
                //过滤掉占位符
                params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                params.setTitle(executorDTO.getTitle());
                params.setType("SUPERVISION_DETAIL");
                //当前环节名称
                params.setCurNodeName(executorDTO.getCurNodeName());
                // Carries the id the save button stored in the fragment after a successful save,
                // if one happened.
                params.setOpinionId(flowSendOpinionFragment.getOpinionId());
                params.setDaynamicParams(executorDTO.getDaynamicParams());
                params.setOpinionType(flowSendOpinionFragment.getOpinionTypeStr());
                // Posts to the URL from FlowSendToparames when one was passed, else to
                // OAServiceConfig.FLOW_SEND.
                AppHttpUtils.postJson(mCommonActivity, flowSendToparames != null ? flowSendToparames.getUrl() : OAServiceConfig.FLOW_SEND, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject resultJson) {
                        // On success two events go out on EventBus: one refreshes the detail
                        // screen and one carries listPosition for the list row refresh.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent refreshEvent = new OAListItemRefreshEvent();
                        refreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(refreshEvent);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(RESULT_OK);
                        // Disabling the button before finish stops further taps on it while the
                        // screen closes.
                        v.setEnabled(false);
                        finish();

                    }
                }, "");

            }
        });

        findViewById(R.id.flow_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowSendOpinionFragment == null) {
                    return;
                }
                // Saves the opinion text, placeholder tip removed, for the current node without
                // moving the flow on.
                OACommonUtils.saveCurNodeOpinion(FlowSendToActivity_Ducha_JiangLe.this, executorDTO.getId(), executorDTO.getCurNodeId(), executorDTO.getCurNodeName(), flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {

                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject resultJson) {
                        super.onSuccess(jsonPrimitive, resultJson);
                        // The reply string is taken as the opinion id and an empty one counts as a
                        // failed save; storing it in the fragment makes a later send pass it
                        // through getOpinionId.
                        if (!TextUtils.isEmpty(jsonPrimitive.getAsString())) {
                            flowSendOpinionFragment.setOpinionId(jsonPrimitive.getAsString());
                            ToastUtils.show(FlowSendToActivity_Ducha_JiangLe.this, "保存成功");

                            HandleDetailActivity.ReceivingDetailOpinionEvent opinionEvent = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                            opinionEvent.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                            // Passes the saved opinion text to the detail screen.
                            EventBus.getDefault().post(opinionEvent);

                        } else {
                            ToastUtils.show(FlowSendToActivity_Ducha_JiangLe.this, "保存失败");
                        }

                    }

                    @Override
                    public boolean onFail(JsonObject resultJson) {
                        // Both failure paths show the same toast and then keep the base handler's
                        // behaviour.
                        ToastUtils.show(FlowSendToActivity_Ducha_JiangLe.this, "保存失败");
                        return super.onFail(resultJson);
                    }

                    @Override
                    public boolean onSysFail(JsonObject resultJson) {
                        ToastUtils.show(FlowSendToActivity_Ducha_JiangLe.this, "保存失败");
                        return super.onSysFail(resultJson);
                    }
                });
            }
        });
    }

    private void initData() {
        // Asks the server for this item's send page: next nodes with their audit lists, users and
        // departments, plus the opinion list.
        GetFlowSendPageParams params = new GetFlowSendPageParams();
        params.setFlowId(executorDTO.getFlowId());
        params.setNodeId(executorDTO.getCurNodeId());
        params.setId(executorDTO.getId());
        params.setFlowInstanceId(executorDTO.getFlowInstanceId());
        // Each of the three callbacks below hides it again.
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.SEND_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject resultJson) {
                hideLoadingView();
                NodeSendDTO nodeSendDTO = GsonUtil.jsonToBean(result.toString(), NodeSendDTO.class);
                // Must run before the checks below, since it sets curNextNodeDTO and
                // curNodeAuditDTO.
                renderNextNodeView(nodeSendDTO);
                listOpinion = nodeSendDTO.getListOpinion();
                // The opinion fragment is built whenever the load succeeds, even when no next node
                // exists.
                flowSendOpinionFragment = FlowSendOpinionDuchaFragment.newInstance(listOpinion,executorDTO);
                flowSendOpinionFragment.showTipNeedSelect();//展示意见输入tips
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                // With no next node only the opinion fragment is committed; the choose-user
                // fragment stays null, so the send button does nothing.
                if (curNextNodeDTO == null) {
                    fTransaction.commitAllowingStateLoss();
                    return;
                }
                if (curNextNodeDTO.getAuditList() != null && curNextNodeDTO.getAuditList().size() != 0) {
                    //选人控件的形式取决于第一个审核类型
                    if ("1".equals(curNextNodeDTO.getAuditList().get(0).getAuditType()) || "2".equals(curNextNodeDTO.getAuditList().get(0).getAuditType()) || "3".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())|| "5".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())) {
                        flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", false, curNextNodeDTO.getNodeUserList());

                    } else {
                        if ("0".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())) {
                            flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true,false,true, curNextNodeDTO.getNodeUserList());
                        } else {
                            flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true,false,true, curNextNodeDTO.getNodeUserList());
                        }

                    }
                } else {
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true,false,true, curNextNodeDTO.getNodeUserList());
                }

                //查询指定部门的人
                setMemberFromAppointDeptOrAppointUserList(curNextNodeDTO);
                flowSendChooseUserFragment.showTipNeedSelect();//展示selectTips
                // Phone book search is offered only when the node's total flag is false.
                flowSendChooseUserFragment.setNeedSearchPhoneBook(!curNextNodeDTO.isTotalFlag());
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                // commitAllowingStateLoss lets the commit go through even if the callback arrives
                // after the activity saved its state.
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject resultJson) {
                hideLoadingView();
                return super.onSysFail(resultJson);
            }

            @Override
            public void onFail(String msg) {
                hideLoadingView();
                super.onFail(msg);

            }
        });
    }

    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        // An empty or null list leaves curNextNodeDTO null, skips the audit-type view and leaves
        // the header blank.
        List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
        if (nextNodedtoList != null && nextNodedtoList.size() > 0) {
            curNextNodeDTO = nextNodedtoList.get(0);
            //记录上一次选中的节点
            lastNextNodeDTO = curNextNodeDTO;
            nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
            //可以选择多节点
            if (nextNodedtoList.size() > 1) {
                // The picker icon and click handler are set up only when there is a choice; with
                // one node the row stays inert.
                nodeNameFIT.setVisibility(View.VISIBLE);
                findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PopItemsBottomDialog.DialogBean> dialogBeens = new ArrayList<>();
                        // The loop variable is final so each dialog item's listener keeps its own
                        // node.
                        for (final NextNodeDTO nextNodeDTO : nextNodedtoList) {
                            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setText(nextNodeDTO.getNextNodeName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    curNextNodeDTO = nextNodeDTO;
                                    nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                                    //切换下一个节点 须将下一个办理选择 置空 重新选择
                                    renderAuditTypeView(curNextNodeDTO.getAuditList());
                                    // renderAuditTypeView has just reset curNodeAuditDTO to the
                                    // new node's first audit entry, or to null. Single audit type
                                    // then becomes false for "1", "2", "3" and "5" and true for
                                    // anything else, null included.
                                    String auditType = curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null;
                                    flowSendChooseUserFragment.setSingleAuditType(!("1".equals(auditType) || "2".equals(auditType)
                                            || "3".equals(auditType) || "5".equals(auditType)));
                                    //判断切换的节点 和上一次给的节点是不是同一个 如果不是 列表数据清空
                                    if (!lastNextNodeDTO.equals(curNextNodeDTO)) {
                                        // Reselecting the same node keeps the chosen handlers;
                                        // only a different node clears them and becomes the new
                                        // last node.
                                        flowSendChooseUserFragment.clearData();
                                        lastNextNodeDTO = curNextNodeDTO;
                                    }
                                    //查询指定部门的人
                                    setMemberFromAppointDeptOrAppointUserList(nextNodeDTO);

                                }
                            });
                            dialogBeens.add(dialogBean);
                        }
                        PopItemsBottomDialog bottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeens);
                        bottomDialog.show();
                    }
                });
            }
            //处理 审核类型
            renderAuditTypeView(curNextNodeDTO.getAuditList());

        }
    }

    /**
     * 根据当前选中的下一节点审核的人员信息
     * @param nextNodeDTO
     */
    private void setMemberFromAppointDeptOrAppointUserList(NextNodeDTO nextNodeDTO) {
        // With no department list the fragment gets curNextNodeDTO's own user list; both callers
        // pass the node that curNextNodeDTO already holds, so this is the same node.
        List<NodeDeptDTO> nodeDeptDTOS = nextNodeDTO.getDeptList();
        //没有指定部门的人员信息
        if (nodeDeptDTOS == null || nodeDeptDTOS.size() == 0) {
            flowSendChooseUserFragment.setNodeUserList(curNextNodeDTO.getNodeUserList());
        } else {
            //默认选择第一个
            String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + nodeDeptDTOS.get(0).getDeptId()+"&type=1";
            // Only the first department is queried, through the router's phone book component with
            // that department id in the URI; the reply comes back later in the callback.
            ACRouter.getACRouter().getmClient().invoke(FlowSendToActivity_Ducha_JiangLe.this, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                    Object obj = result.getData();
                    // The router data is turned into text and parsed back as a list of
                    // GovEnterpriseUserListDTO; null data gives a null list.
                    List<GovEnterpriseUserListDTO> result1 = obj == null ? null : (List<GovEnterpriseUserListDTO>) GsonUtil.jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>() { }.getType());
                    // An empty or null reply leaves the fragment's current user list as it was.
                    if (result1 != null && result1.size() != 0) {
                        List<NodeUserDTO> userDTOList = new ArrayList<>();
                        for (int i = 0; i < result1.size(); i++) {
                            // Each member's name and id are copied into a NodeUserDTO, the type
                            // the choose-user fragment takes.
                            NodeUserDTO t = new NodeUserDTO();
                            t.setUserName(result1.get(i).getName());
                            t.setUserId(result1.get(i).getId());
                            userDTOList.add(t);
                        }
                        flowSendChooseUserFragment.setNodeUserList(userDTOList);
                    }

                }
            });
        }

    }

    /**
     * 只在加载和 切换节点 时需要操作
     *
     * @param nodeAuditDTOList
     */
    private void renderAuditTypeView(final List<NodeAuditDTO> nodeAuditDTOList) {
        // The first audit entry becomes the default, so every load or node switch resets the audit
        // choice.
        if (nodeAuditDTOList != null && nodeAuditDTOList.size() > 0) {
            curNodeAuditDTO = nodeAuditDTOList.get(0);
            nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
            // With several entries the icon shows and the row opens a picker; this listener
            // replaces any set for an earlier node.
            if (nodeAuditDTOList.size() > 1) {
                nodeAuditTypeFIT.setVisibility(View.VISIBLE);
                findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<PopItemsBottomDialog.DialogBean> dialogBeens = new ArrayList<>();
                        for (final NodeAuditDTO auditDTO : nodeAuditDTOList) {
                            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                            dialogBean.setText(auditDTO.getAuditName());
                            dialogBean.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    curNodeAuditDTO = auditDTO;
                                    nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());


                                    // Changing audit type clears the chosen handlers before the
                                    // selection mode is switched.
                                    flowSendChooseUserFragment.clearDatas();
                                    // Types "1", "2", "3" and "5" set single audit type false, and
                                    // "0" or any other value sets it true, the same mapping the
                                    // node picker uses.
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
                            dialogBeens.add(dialogBean);
                        }
                        PopItemsBottomDialog bottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeens);
                        bottomDialog.show();
                    }
                });
            } else {
                // A single entry needs no picker, so the icon hides and any listener left from a
                // node with several entries is removed.
                nodeAuditTypeFIT.setVisibility(View.GONE);
                findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);

            }
        } else {
            // With no audit list the choice is cleared and the row is blanked and made inert.
            curNodeAuditDTO = null;
            nodeAuditTypeTV.setText("");
            nodeAuditTypeFIT.setVisibility(View.GONE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
        }
    }

    private void initView() {
        // Reads showSaveBtn, so it must follow the intent parsing in onCreate.
        findViewById(R.id.flow_save_btn).setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);
        nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
        nodeAuditTypeTV = (TextView) findViewById(R.id.next_ndoe_audit_type_tv);
        nodeAuditTypeFIT = (FontIconText) findViewById(R.id.next_ndoe_audit_type_fit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code to the fragment that owns that code. The fragments
        // stay null until the page load succeeds, hence the checks, and other codes are left to
        // super.
        switch (requestCode) {
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionDuchaFragment.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }


}
