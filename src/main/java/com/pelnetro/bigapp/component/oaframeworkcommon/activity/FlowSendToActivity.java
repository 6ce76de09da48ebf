/*
 * Shows the screen that sends a flow item to its next node: it loads the send page for the item
 * passed in the intent, lets the user pick the next node, its audit type, a handler and an
 * opinion, and posts the choice to the server. onCreate reads the extras, then runs initView,
 * initData and bindView in that order. initData's response fills the node and audit rows and adds
 * the opinion and user-chooser fragments in one transaction. The fields curNextNodeDTO and
 * curNodeAuditDTO hold the current picks, which are shared by the row pickers, the chooser
 * fragment and the send handler. A successful send posts refresh events, sets RESULT_OK and
 * finishes, while saving only stores the opinion.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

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

public class FlowSendToActivity extends CommonActivity {

    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and committed once, after the send-page response has put both fragments
     * into it; nothing uses it after that commit.
     */
    private FragmentTransaction fTransaction;
    /**
     * Request code the first two startAction overloads pass to startActivityForResult, so the
     * caller can match the RESULT_OK set after a successful send.
     */
    public final static  int FLOW_SEND_REQUEST_CODE = 10002;
    /**
     * Intent extra key for the optional FlowSendToparames, which supplies the title and the send
     * URL.
     */
    public final static  String PARAMESTAG ="PARAMESTAG";
    private ExecutorDTO executorDTO;
    private FlowSendToparames flowSendToparames;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;//选择办理人fragment
    private FlowSendOpinionFragment flowSendOpinionFragment;//意见fragment

    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    private TextView nodeAuditTypeTV;
    private FontIconText nodeAuditTypeFIT;
    private List<OpinionListDTO> listOpinion;
    /**
     * Next node currently picked; it starts as the first node of the response and changes from the
     * node picker dialog.
     */
    private NextNodeDTO curNextNodeDTO;
    /**
     * Audit entry currently picked for curNextNodeDTO, or null when that node has no audit list;
     * its type is sent with the flow and decides what setSingleAuditType receives.
     */
    private NodeAuditDTO curNodeAuditDTO;
    /**
     * Node of the previous pick, kept so a node change can be told apart from picking the same
     * node again.
     */
    private NextNodeDTO lastNextNodeDTO;
    /**
     * Row position of the item in the caller's list, -1 when the extra is absent; it is sent with
     * OAListItemRefreshEvent after a send.
     */
    private int listPosition;
    /**
     * Defaults to true, so the save button shows unless the four-argument overload passes false.
     */
    private boolean showSaveBtn;

    /**
     * Passes null parameters, so the default title and the FLOW_SEND URL are used.
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO, int listPosition){
        startAction(activity, executorDTO,null,listPosition);
    }

    public static void startAction(Activity activity, ExecutorDTO executorDTO, FlowSendToparames tParames, int listPosition){
        Intent intent = new Intent(activity, FlowSendToActivity.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra(PARAMESTAG, tParames);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    /**
     * Starts with startActivity rather than for a result, so the caller receives no RESULT_OK; no
     * FlowSendToparames extra is set, so the default title and URL apply.
     */
    public static void startAction(Activity activity,ExecutorDTO executorDTO, int listPosition,boolean showSaveBtn){
        Intent intent = new Intent(activity, FlowSendToActivity.class);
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
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn",true);
        flowSendToparames = (FlowSendToparames) getIntent().getSerializableExtra(PARAMESTAG);
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        // Without parameters the title is fixed; otherwise it comes from the caller's parameters.
        if(flowSendToparames==null){
            setCenterTitle("流程发送");
        }else{
            setCenterTitle(flowSendToparames.getTitle());
        }

        // initView must run first, because the renderers called from initData's response use the
        // views it looks up.
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Nothing is sent before the page has loaded the fragments, or until the chooser
                // fragment returns a selected user.
                if (flowSendChooseUserFragment == null) {
                    return;
                }
                // Null means no handler has been chosen yet, and the tap is ignored without a
                // message.
                NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();
                if(nodeUserDTO==null){
                    return;
                }
                // The chooser is created in the same send-page callback as
                // flowSendOpinionFragment, so the opinion fragment is also set once this point is
                // reached. Node values come from the current picks; item values come from the
                // intent's ExecutorDTO.
                FlowSendParams flowSendParams = new FlowSendParams();
                flowSendParams.setId(executorDTO.getId());
                // curNodeAuditDTO is null when the node has no audit list, and then no audit type
                // is sent.
                flowSendParams.setAuditType(curNodeAuditDTO!=null?curNodeAuditDTO.getAuditType():null);
                flowSendParams.setCurNodeId(executorDTO.getCurNodeId());
                flowSendParams.setFlowId(executorDTO.getFlowId());
                flowSendParams.setFlowInstanceId(executorDTO.getFlowInstanceId());
                flowSendParams.setNextNodeId(curNextNodeDTO.getNextNodeId());
                flowSendParams.setNextNodeName(curNextNodeDTO.getNextNodeName());
                flowSendParams.setNextUserId(nodeUserDTO.getUserId());
                flowSendParams.setNextUserName(nodeUserDTO.getUserName());
                flowSendParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                flowSendParams.setTitle(executorDTO.getTitle());
                flowSendParams.setType(executorDTO.getType());
                flowSendParams.setCurNodeName(executorDTO.getCurNodeName());
                // Carries the id returned by an earlier save, so a saved opinion is linked to this
                // send.
                flowSendParams.setOpinionId(flowSendOpinionFragment.getOpinionId());
                flowSendParams.setDaynamicParams(executorDTO.getDaynamicParams());
                // A caller-provided URL replaces the default FLOW_SEND endpoint.
                AppHttpUtils.postJson(mCommonActivity, flowSendToparames!=null?flowSendToparames.getUrl():OAServiceConfig.FLOW_SEND, flowSendParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object jsonObject, JsonObject originalJson) {
                        // The detail screen and the list row at listPosition are both told to
                        // refresh before the activity finishes.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                        oaListItemRefreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(oaListItemRefreshEvent);
                        ToastUtils.show(mCommonContext, "发送成功");
                        FlowSendToActivity.this.setResult(RESULT_OK);
                        // Disabled before finish so a further tap cannot post the same send again
                        // while the activity closes.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        FlowSendToActivity.this.finish();
                    }
                },"");

            }
        });
        findViewById(R.id.flow_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opinion fragment exists only after the send page has loaded.
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(FlowSendToActivity.this,executorDTO.getId(), executorDTO.getCurNodeId(), executorDTO.getCurNodeName(), flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject originalJson) {
                        super.onSuccess(jsonPrimitive, originalJson);
                        // The response is the saved opinion's id, and an empty string counts as
                        // failure. Storing the id in the fragment lets a later save or send reuse
                        // the same opinion id.
                        if(!TextUtils.isEmpty(jsonPrimitive.getAsString())){
                            flowSendOpinionFragment.setOpinionId(jsonPrimitive.getAsString());
                            ToastUtils.show(FlowSendToActivity.this,"保存成功");
                            // Tells the detail screen the new opinion text.
                            HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                            event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                            EventBus.getDefault().post(event);
                        }  else{
                            ToastUtils.show(FlowSendToActivity.this,"保存失败");
                        }

                    }

                    @Override
                    public boolean onFail(JsonObject originalJson) {
                        ToastUtils.show(FlowSendToActivity.this,"保存失败");
                        return super.onFail(originalJson);
                    }

                    @Override
                    public boolean onSysFail(JsonObject originalJson) {
                        ToastUtils.show(FlowSendToActivity.this,"保存失败");
                        return super.onSysFail(originalJson);
                    }
                });
            }
        });
    }

    private void initData() {

        // Identifies the item by flow, current node, id and flow instance; the response lists the
        // next nodes, their audit types and users, and the opinion list.
        GetFlowSendPageParams params = new GetFlowSendPageParams();
        params.setFlowId(executorDTO.getFlowId());
        params.setNodeId(executorDTO.getCurNodeId());
        params.setId(executorDTO.getId());
        params.setFlowInstanceId(executorDTO.getFlowInstanceId());
        // Each outcome below hides the loading view again.
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.SEND_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object jsonObject, JsonObject originalJson) {
                hideLoadingView();
                // The response body is turned back into text and mapped onto NodeSendDTO.
                NodeSendDTO nodeSendDTO = GsonUtil.jsonToBean(jsonObject.toString(),NodeSendDTO.class);
                // Must run before the chooser is built, because it sets the curNextNodeDTO and
                // curNodeAuditDTO used below.
                renderNextNodeView(nodeSendDTO);
                listOpinion = nodeSendDTO.getListOpinion();

                flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
                flowSendOpinionFragment.showTipNeedSelect();
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                // The first audit entry here is the one renderAuditTypeView picked as
                // curNodeAuditDTO. Types 1, 2, 3 and 5 use the three-argument factory with false;
                // an empty list, type 0 and any other type use the five-argument factory with the
                // same flags. For example, a first audit of type 3 takes the second branch, and
                // type 4 takes the last.
                if(curNextNodeDTO.getAuditList() == null || curNextNodeDTO.getAuditList().size() == 0 ){
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true, false,true,curNextNodeDTO.getNodeUserList());
                }else if("1".equals(curNextNodeDTO.getAuditList().get(0).getAuditType()) ||
                        "2".equals(curNextNodeDTO.getAuditList().get(0).getAuditType()) ||
                        "3".equals(curNextNodeDTO.getAuditList().get(0).getAuditType()) ||
                        "5".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())){
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", false, curNextNodeDTO.getNodeUserList());
                }else if("0".equals(curNextNodeDTO.getAuditList().get(0).getAuditType())){
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true, false,true,curNextNodeDTO.getNodeUserList());
                }else{
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", true, false,true,curNextNodeDTO.getNodeUserList());
                }
                flowSendChooseUserFragment.showTipNeedSelect();
                // Phone-book search is enabled only when the node's total flag is false.
                flowSendChooseUserFragment.setNeedSearchPhoneBook(!curNextNodeDTO.isTotalFlag());
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                // Allowing state loss lets the commit run even if the response arrives after the
                // activity has saved its state.
                fTransaction.commitAllowingStateLoss();

            }

            @Override
            public boolean onSysFail(JsonObject originalJson) {

                hideLoadingView();
                return super.onSysFail(originalJson);
            }

            @Override
            public void onFail(String jsonObject) {
                hideLoadingView();
                super.onFail(jsonObject);
            }
        });

    }

    /**
     * Picks the first next node by default and shows its name; the row opens a picker only when
     * there are two or more nodes. With no nodes it returns before touching any view or field.
     */
    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
        if(nextNodedtoList==null || nextNodedtoList.size()<=0){
            return;
        }
        curNextNodeDTO = nextNodedtoList.get(0);
        lastNextNodeDTO = curNextNodeDTO;
        nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
        if(nextNodedtoList.size()>1){
            nodeNameFIT.setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PopItemsBottomDialog.DialogBean> dataList = new ArrayList<>();
                    for (final NextNodeDTO nextNodeDTO : nextNodedtoList) {
                        PopItemsBottomDialog.DialogBean dataBean = new PopItemsBottomDialog.DialogBean();
                        dataBean.setText(nextNodeDTO.getNextNodeName());
                        dataBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking a node resets the audit row to that node's first audit
                                // entry, so the chooser's mode is recomputed from the new
                                // curNodeAuditDTO. For example, switching to a node whose first
                                // audit type is 2 sets single to false.
                                curNextNodeDTO = nextNodeDTO;
                                nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                                renderAuditTypeView(curNextNodeDTO.getAuditList());
                                flowSendChooseUserFragment.setSingleAuditType(isSingleAuditType(curNodeAuditDTO));
                                // Picking the node already chosen keeps the chooser's selection;
                                // only a different node clears it and becomes the new last node.
                                if(!lastNextNodeDTO.equals(curNextNodeDTO)){
                                    flowSendChooseUserFragment.clearData();
                                    lastNextNodeDTO = curNextNodeDTO;
                                }
                                // The user list is replaced whether or not the node changed.
                                flowSendChooseUserFragment.setNodeUserList(curNextNodeDTO.getNodeUserList());
                            }
                        });
                        dataList.add(dataBean);
                    }
                    new PopItemsBottomDialog(mCommonActivity,dataList).show();
                }
            });
        }
        // Runs whether or not a picker was attached, so the audit row always reflects the first
        // node's list.
        renderAuditTypeView(curNextNodeDTO.getAuditList());
    }

    /**
     * Sets curNodeAuditDTO to the first entry and shows its name; a picker opens only for two or
     * more entries. An empty or null list clears the pick, the text and the listener, so a
     * listener left by a previous node cannot open its stale entries.
     */
    private void renderAuditTypeView(final List<NodeAuditDTO> auditList) {
        if(auditList==null || auditList.size()<=0){
            curNodeAuditDTO = null;
            nodeAuditTypeTV.setText("");
            nodeAuditTypeFIT.setVisibility(View.GONE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
            return;
        }
        curNodeAuditDTO = auditList.get(0);
        nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
        if(auditList.size()>1){
            nodeAuditTypeFIT.setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PopItemsBottomDialog.DialogBean> dataList = new ArrayList<>();
                    for (final NodeAuditDTO nextNodeDTO : auditList) {
                        PopItemsBottomDialog.DialogBean dataBean = new PopItemsBottomDialog.DialogBean();
                        dataBean.setText(nextNodeDTO.getAuditName());
                        dataBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                curNodeAuditDTO = nextNodeDTO;
                                nodeAuditTypeTV.setText(curNodeAuditDTO.getAuditName());
                                // Any audit pick, even the current one, clears the chooser before
                                // the mode is set.
                                flowSendChooseUserFragment.clearDatas();
                                // Same mapping as isSingleAuditType: types 1, 2, 3 and 5 give
                                // false, while 0 and any other type give true.
                                switch (curNodeAuditDTO.getAuditType()){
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
                        dataList.add(dataBean);
                    }
                    new PopItemsBottomDialog(mCommonActivity,dataList).show();
                }
            });
        }else {
            nodeAuditTypeFIT.setVisibility(View.GONE);
            // A single entry removes any listener set while a previous node had several entries.
            findViewById(R.id.next_ndoe_audit_type_ll).setOnClickListener(null);
        }

    }

    /**
     * Returns false only for audit types 1, 2, 3 and 5; null, type 0 or any other value such as 4
     * gives true.
     */
    private boolean isSingleAuditType(NodeAuditDTO nodeAuditDTO) {
        if (nodeAuditDTO == null) {
            return true;
        }
        String auditType = nodeAuditDTO.getAuditType();
        return !("1".equals(auditType) || "2".equals(auditType) || "3".equals(auditType) || "5".equals(auditType));
    }

    private void initView() {
        // Visibility is set once from the intent extra.
        findViewById(R.id.flow_save_btn).setVisibility(showSaveBtn?View.VISIBLE:View.GONE);
        nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
        nodeAuditTypeTV = (TextView) findViewById(R.id.next_ndoe_audit_type_tv);
        nodeAuditTypeFIT = (FontIconText) findViewById(R.id.next_ndoe_audit_type_fit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with the fragments' request codes are handed on to them, and the null checks
        // skip results that arrive before the send page has created the fragments. Other codes are
        // ignored here.
        switch (requestCode){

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
