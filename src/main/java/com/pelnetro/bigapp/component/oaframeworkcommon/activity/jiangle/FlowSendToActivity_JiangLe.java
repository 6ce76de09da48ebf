/*
 * Shows a screen that sends one workflow item on to its next node. In onCreate it reads the item
 * and optional custom parameters from the launching intent, then posts a request for the send-page
 * data. The response fills the next-node and audit-type rows and adds an opinion fragment and a
 * handler-picker fragment in one transaction. curNextNodeDTO, curNodeAuditDTO and the two
 * fragments are shared state: the response and the picker dialogs set them, and the send and save
 * buttons read them. Sending posts the assembled parameters, and on success it posts refresh
 * events, sets RESULT_OK and finishes. Saving posts only the opinion and stores the returned
 * opinion id in the opinion fragment.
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
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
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
 * 流程发送页面 .
 */
public class FlowSendToActivity_JiangLe extends CommonActivity {
    /**
     * Request code used by the first two startAction overloads, so the caller can match it in its
     * own onActivityResult and see RESULT_OK after a successful send.
     */
    public static final int     FLOW_SEND_REQUEST_CODE       = 10002;//流程发送动作代码
    /**
     * Extra key for the custom parameters. When the extra is absent, the title falls back to the
     * default and the send goes to OAServiceConfig.FLOW_SEND instead of the parameters' URL.
     */
    public static final String  PARAMESTAG                   = "PARAMESTAG";//传入参数，为空时按普通跳转处理
        


    private FragmentManager     mFragmentManager;
    /**
     * Begun once in onCreate and committed once in the send-page response. A transaction can be
     * committed only a single time, so any later fragment change needs a new transaction from
     * mFragmentManager.
     */
    private FragmentTransaction fTransaction;

    /**
     * Read from the "KEY_DATA" extra. Every request built here (page data, send and save) takes
     * its ids, node and title from it.
     */
    private ExecutorDTO         executorDTO;//承办单项信息
    private FlowSendToparames   flowSendToparames;//外部传入的参数
    private FlowSendOpinionFragment flowSendOpinionFragment;//意见列表
    private List<OpinionListDTO>    listOpinion;//意见列表List

    private FlowSendChooseUserFragment flowSendChooseUserFragment;//办理人选择

    private TextView nodeNameTV;
    private TextView nodeAuditTypeTV;

    private FontIconText nodeNameFIT;
    private FontIconText nodeAuditTypeFIT;

    /**
     * Next node currently picked: the first entry of the response, or the one chosen in the
     * dialog. It stays null when the response lists no next node.
     */
    private NextNodeDTO curNextNodeDTO;
    /**
     * Remembers the previously picked node, so that switching to a different node clears the
     * handlers already chosen, while re-picking the same node keeps them.
     */
    private NextNodeDTO lastNextNodeDTO;

    /**
     * Audit mode currently picked, or null when the next node has no audit list. Types "1", "2",
     * "3" and "5" require more than one handler when sending.
     */
    private NodeAuditDTO curNodeAuditDTO;

    /**
     * Position of the item in the caller's list, -1 when the extra is absent. It is handed back in
     * the OAListItemRefreshEvent after a successful send.
     */
    private int listPosition;//当前选中列表位置

    /**
     * Controls the save button's visibility. Only the third startAction overload sets it, so the
     * others leave it at its default of true.
     */
    private boolean showSaveBtn;

    /**
     * Passes null parameters, so the screen uses the default title and send endpoint.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, int listPosition) {
        FlowSendToActivity_JiangLe.startAction(activity, executorDTO, null, listPosition);
    }

    /**
     * Started for result so that setResult(RESULT_OK) after a send reaches the caller. The
     * parameters object is read back with getSerializableExtra in onCreate.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, FlowSendToparames flowSendToparames, int listPosition) {
        Intent intent = new Intent(activity, FlowSendToActivity_JiangLe.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra(PARAMESTAG, flowSendToparames);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    /**
     * Uses startActivity, so no result returns to the caller. It puts no PARAMESTAG extra, so the
     * default title and endpoint apply.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, int listPosition, boolean showSaveBtn) {
        Intent intent = new Intent(activity, FlowSendToActivity_JiangLe.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("showSaveBtn", showSaveBtn);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_handle_send);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);
        flowSendToparames = (FlowSendToparames) getIntent().getSerializableExtra(PARAMESTAG);
        // 初始化Fragment变量
        mFragmentManager = getSupportFragmentManager();
        // The transaction is only begun here. It is committed in initData's success callback, once
        // the fragments exist.
        fTransaction = mFragmentManager.beginTransaction();
        if (flowSendToparames == null) {
            setCenterTitle("流程发送");
        } else {
            setCenterTitle(flowSendToparames.getTitle());
        }
        // initView must run first because the response callbacks write into the views it looks up.
        // bindView's handlers guard against null fragments, since the fragments are created only
        // when the asynchronous page response arrives.
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        // 发送按钮控件点击事件绑定
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The picker fragment exists only after the page response, and only when there is
                // a next node. Until then a tap does nothing.
                if (flowSendChooseUserFragment == null) {
                    return;
                }
                // A null selection stops the send silently, with no message.
                NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();
                if (nodeUserDTO == null) {
                    return;
                }

                // Audit types "1", "2", "3" and "5" are multi-handler modes. The ids are
                // comma-separated: for example, "a01" splits into 1 part and shows the toast,
                // while "a01,b02" splits into 2 parts and proceeds. An empty id string also splits
                // into 1 part and is blocked.
                if (curNodeAuditDTO != null && ("1".equals(curNodeAuditDTO.getAuditType())
                        || "2".equals(curNodeAuditDTO.getAuditType())
                        || "3".equals(curNodeAuditDTO.getAuditType())
                        || "5".equals(curNodeAuditDTO.getAuditType()))) {
                    if (nodeUserDTO.getUserId().split(",").length <= 1) {
                        ToastUtils.show(FlowSendToActivity_JiangLe.this, "请选择多于一个办理人!");
                        return;
                    }
                }

                FlowSendParams params = new FlowSendParams();
                params.setId(executorDTO.getId());
                // The audit type is sent as null when the chosen next node has no audit list.
                params.setAuditType(curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null);
                params.setCurNodeId(executorDTO.getCurNodeId()); // 发送人所在节点ID
                params.setFlowId(executorDTO.getFlowId()); // 流程ID
                params.setFlowInstanceId(executorDTO.getFlowInstanceId()); // 流程实例ID
                // The next node's id and name come from the node picked in the dialog, or from the
                // first node when none was picked.
                params.setNextNodeId(curNextNodeDTO.getNextNodeId()); // 下一步节点ID
                params.setNextNodeName(curNextNodeDTO.getNextNodeName()); // 下一步节点名称
                params.setNextUserId(nodeUserDTO.getUserId()); // 下一步节点的办事人ID
                params.setNextUserName(nodeUserDTO.getUserName()); // 下一步节点的办事人名称
                // The opinion text is taken without the fragment's tip text, together with the
                // opinion id from a previous save, if any.
                params.setOpinion(flowSendOpinionFragment.getContentWithoutTip()); // 办理意见
                params.setTitle(executorDTO.getTitle()); // 单据全称
                params.setType(executorDTO.getType());
                params.setCurNodeName(executorDTO.getCurNodeName());
                params.setOpinionId(flowSendOpinionFragment.getOpinionId());//意见id
                // Dynamic parameters are passed through from the item as they are.
                params.setDaynamicParams(executorDTO.getDaynamicParams());
                //接口调用
                AppHttpUtils.postJson(mCommonActivity,
                                      flowSendToparames!=null ? flowSendToparames.getUrl() : OAServiceConfig.FLOW_SEND,
                                      params,
                                      new AppHttpResultHandler<Object>() {
                                          // On success this posts a refresh event to the detail
                                          // screen and a list-item event carrying listPosition, so
                                          // both screens redraw before this one closes.
                                          @Override
                                          public void onSuccess(Object data, JsonObject jsonObject) {
                                              // 发送刷新事件，更新详情页的显示
                                              EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                              //发送信息给列表刷新
                                              OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                                              event.setPosition(listPosition);
                                              EventBus.getDefault().post(event);
                                              ToastUtils.show(mCommonContext, "发送成功");
                                              setResult(RESULT_OK);
                                              // Disabling the button keeps a further tap from
                                              // sending the same item again while the activity is
                                              // finishing.
                                              findViewById(R.id.flow_send_bt).setEnabled(false);
                                              finish();
                                          }
                                      }
                        , "");
            }
        });

        // Saves the current opinion for the item's current node without sending the item on.
        findViewById(R.id.flow_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opinion fragment is created only by the page response, so a tap before that
                // does nothing.
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(FlowSendToActivity_JiangLe.this,
                                                 executorDTO.getId(),
                                                 executorDTO.getCurNodeId(),
                                                 executorDTO.getCurNodeName(),
                                                 flowSendOpinionFragment.getContentWithoutTip(),
                                                 flowSendOpinionFragment.getOpinionId(),new AppHttpResultHandler<JsonPrimitive>(){
                            @Override
                            public void onSuccess(JsonPrimitive _data, JsonObject jsonObject) {
                                super.onSuccess(_data, jsonObject);
                                // The server returns the opinion id as a string, and a non-empty
                                // value counts as saved. Storing it in the fragment lets later
                                // saves and the send carry this id.
                                if(!TextUtils.isEmpty(_data.getAsString())){
                                    flowSendOpinionFragment.setOpinionId(_data.getAsString());
                                    ToastUtils.show(FlowSendToActivity_JiangLe.this,"保存成功");
                                    HandleDetailActivity.ReceivingDetailOpinionEvent receivingDetailOpinionEvent = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                    receivingDetailOpinionEvent.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                    // The detail screen receives the saved text through this event
                                    // so it can show the new opinion.
                                    EventBus.getDefault().post(receivingDetailOpinionEvent);
                                }else{
                                    ToastUtils.show(FlowSendToActivity_JiangLe.this,"保存失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                // Each failure path shows the same toast and then leaves the
                                // remaining handling to the base handler.
                                ToastUtils.show(FlowSendToActivity_JiangLe.this,"保存失败");
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                // A system failure gets the same toast, then defers to the base
                                // handler.
                                ToastUtils.show(FlowSendToActivity_JiangLe.this,"保存失败");
                                return super.onSysFail(jsonObject);
                            }
                        });
            }
        });
    }

    /**
     * 获取流程发送页面数据
     */
    private void initData() {
        // The page request is keyed by flow, current node, item id and flow instance, all taken
        // from executorDTO.
        GetFlowSendPageParams getFlowSendPageParams = new GetFlowSendPageParams();
        // 流程发送页面所需的参数
        getFlowSendPageParams.setFlowId(executorDTO.getFlowId());
        getFlowSendPageParams.setNodeId(executorDTO.getCurNodeId());
        getFlowSendPageParams.setId(executorDTO.getId());
        getFlowSendPageParams.setFlowInstanceId(executorDTO.getFlowInstanceId());

        // The loading view shown here is hidden in each of the three callbacks: success, system
        // failure and failure.
        showLoadingView();

        AppHttpUtils.postJson(mCommonActivity,
                              OAServiceConfig.SEND_PAGE,
                              getFlowSendPageParams,
                              new AppHttpResultHandler<Object>() {
                                  @Override
                                  public void onSuccess(Object data, JsonObject jsonObject) {
                                      hideLoadingView();
                                      // The raw data is turned back into JSON text and parsed into
                                      // NodeSendDTO. renderNextNodeView then runs before any
                                      // fragment is built, because it sets curNextNodeDTO and
                                      // curNodeAuditDTO, which the fragment choice below reads.
                                      NodeSendDTO nodeSendDTO = GsonUtil.jsonToBean(data.toString(),NodeSendDTO.class);
                                      // 下一步选项
                                      renderNextNodeView(nodeSendDTO);

                                      listOpinion = nodeSendDTO.getListOpinion();
                                      // 添加处理意见
                                      flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion,executorDTO);
                                      // The opinion fragment is added whether or not a next node
                                      // exists.
                                      flowSendOpinionFragment.showTipNeedSelect();
                                      fTransaction.show(flowSendOpinionFragment);
                                      fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                                      // With no next node, only the opinion fragment is committed
                                      // and no picker is created, so the send button does nothing.
                                      if (curNextNodeDTO == null) {
                                          fTransaction.commitAllowingStateLoss();
                                          return;
                                      }
                                      //办理人选择
                                      if (curNextNodeDTO.getAuditList()==null || curNextNodeDTO.getAuditList().size()==0){
                                          // With no audit list, the picker uses the six-argument
                                          // form, the same one used for type "0" and for unknown
                                          // types.
                                          flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("",
                                                                                                              true,false,true,
                                                                                                              curNextNodeDTO.getNodeUserList(), curNextNodeDTO.getDeptList());

                                      }else {
                                          // Only the first audit entry decides the picker form,
                                          // which matches renderAuditTypeView preselecting that
                                          // same first entry. Types "1", "2", "3" and "5" use the
                                          // four-argument form with false.
                                          if ("1".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                                                  || "2".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                                                  || "3".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                                                  || "5".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())
                                          ){
                                              flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", false, curNextNodeDTO.getNodeUserList(), curNextNodeDTO.getDeptList());
                                          }else if ("0".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())){
                                              flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("",
                                                                                                                  true,false,true,
                                                                                                                  curNextNodeDTO.getNodeUserList(), curNextNodeDTO.getDeptList());
                                          }else {
                                              flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("",
                                                                                                                  true,false,true,
                                                                                                                  curNextNodeDTO.getNodeUserList(), curNextNodeDTO.getDeptList());
                                          }
                                      }
                                      flowSendChooseUserFragment.showTipNeedSelect();
                                      // A true totalFlag means a global search, so the phone book
                                      // is not queried. Hence the negation.
                                      flowSendChooseUserFragment.setNeedSearchPhoneBook(!curNextNodeDTO.isTotalFlag());//totalFlag 是否全局搜索 true：是 不需要查询通信录 为false
                                      fTransaction.show(flowSendChooseUserFragment);
                                      // replace swaps out any fragment already in the container.
                                      // commitAllowingStateLoss lets the commit go through even if
                                      // the response arrives after the activity's state was saved.
                                      fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);

                                      // 提交所有更改
                                      fTransaction.commitAllowingStateLoss();
                                  }

                                  @Override
                                  public boolean onSysFail(JsonObject result) {
                                      // The loading view is hidden before the base handler runs,
                                      // so it does not stay on screen after a system failure.
                                      hideLoadingView();
                                      return super.onSysFail(result);
                                  }

                                  @Override
                                  public void onFail(String errorMessage) {
                                      // Same for an ordinary failure message.
                                      hideLoadingView();
                                      super.onFail(errorMessage);
                                  }
                              });
    }

    /**
     * Preselects the first next node and renders its audit list. A null or empty list leaves
     * curNextNodeDTO null and the rows untouched.
     */
    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        final List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
        if (nextNodedtoList != null && nextNodedtoList.size() > 0) {
            curNextNodeDTO = nextNodedtoList.get(0);
            lastNextNodeDTO = curNextNodeDTO;
            nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
            //如果数据存在多个
            if (nextNodedtoList.size()>1){
                nodeNameFIT.setVisibility(View.VISIBLE);
                //多下一步选择跳转
                findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<PopItemsBottomDialog.DialogBean> nextNodes = new ArrayList<>();
                        for (NextNodeDTO nextNodeDTO:nextNodedtoList){
                            PopItemsBottomDialog.DialogBean nextNode = new PopItemsBottomDialog.DialogBean();
                            nextNode.setText(nextNodeDTO.getNextNodeName());
                            nextNode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picker fragment exists by the time a node can be chosen,
                                    // since both are set in the same response callback.
                                    // renderAuditTypeView below resets curNodeAuditDTO to the new
                                    // node's first audit entry before the single/multi mode is
                                    // derived from it.
                                    curNextNodeDTO = nextNodeDTO;
                                    nodeNameTV.setText(curNextNodeDTO.getNextNodeName());

                                    //刷新审核方式
                                    renderAuditTypeView(curNextNodeDTO.getAuditList());
                                    String auditType = curNodeAuditDTO != null ? curNodeAuditDTO.getAuditType() : null;
                                    // Multi-handler mode for types "1", "2", "3" and "5". Every
                                    // other type, including null, gives single mode.
                                    flowSendChooseUserFragment.setSingleAuditType(!("1".equals(auditType) || "2".equals(auditType)
                                            || "3".equals(auditType) || "5".equals(auditType)));
                                    // Chosen handlers are cleared only when the pick differs from
                                    // the last node. lastNextNodeDTO is then moved to the new
                                    // pick.
                                    if (!lastNextNodeDTO.equals(curNextNodeDTO)) {
                                        flowSendChooseUserFragment.clearData();
                                        lastNextNodeDTO = curNextNodeDTO;
                                    }
                                    // The new node's user list is set after the possible clear, so
                                    // the picker shows the candidates of the chosen node.
                                    flowSendChooseUserFragment.setNodeUserList(curNextNodeDTO.getNodeUserList());
                                }
                            });
                            nextNodes.add(nextNode);
                        }

                        new PopItemsBottomDialog(mCommonActivity,nextNodes).show();
                    }
                });
            }

            //刷新审核方式
            renderAuditTypeView(curNextNodeDTO.getAuditList());
        }
    }

    /**
     * 初始化审核方式数据
     * @param auditList
     */
    private void renderAuditTypeView(List<NodeAuditDTO> auditList){
        // Preselects the first audit entry and shows its name.
        if (auditList != null && auditList.size()>0) {
            curNodeAuditDTO = auditList.get(0);
            nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
            //如果数据存在多个
            if (auditList.size()>1){
                nodeAuditTypeFIT.setVisibility(View.VISIBLE);
                //多审核方式选择
                findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<PopItemsBottomDialog.DialogBean> auditItems = new ArrayList<>();
                        for (NodeAuditDTO auditDTO:auditList){
                            PopItemsBottomDialog.DialogBean auditItem = new PopItemsBottomDialog.DialogBean();
                            auditItem.setText(auditDTO.getAuditName());
                            auditItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    curNodeAuditDTO = auditDTO;
                                    nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
                                    //清除当前已选
                                    flowSendChooseUserFragment.clearDatas();
                                    // Types "1", "2", "3" and "5" allow several handlers. "0" and
                                    // any other type allow one.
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
                            auditItems.add(auditItem);
                        }

                        new PopItemsBottomDialog(mCommonActivity,auditItems).show();
                    }
                });
            }else{
                // A node switched to from one with several audit modes would otherwise keep the
                // old row listener and its stale list. Hiding the icon and removing the listener
                // prevents this.
                nodeAuditTypeFIT.setVisibility(View.GONE);
                findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
            }
        } else {
            // With no audit list, the mode is reset to null. The send then skips the multi-handler
            // check and sends a null audit type.
            curNodeAuditDTO = null;
            nodeAuditTypeTV.setText("");
            nodeAuditTypeFIT.setVisibility(View.GONE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
        }
    }



    private void initView() {
        // The save button is hidden only when showSaveBtn is false.
        findViewById(R.id.flow_save_btn).setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);
        nodeNameTV = findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = findViewById(R.id.next_ndoe_name_fit);
        nodeAuditTypeTV = findViewById(R.id.next_ndoe_audit_type_tv);
        nodeAuditTypeFIT = findViewById(R.id.next_ndoe_audit_type_fit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying the two fragments' request codes arrive at this activity and are passed
        // to the fragment that defines the code. Other codes are ignored, and a fragment not yet
        // created simply skips the result.
        switch (requestCode) {
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }


}
