/*
 * Sends a document's workflow to a next node. It loads the candidate next nodes and their users,
 * lets the user choose a node, pick that node's users and write an opinion, then posts the send.
 * initData fills pageDTO and calls renderNextNodeView, which preselects the first node through
 * chooseNode, and onActivityResult stores the users picked for that node. send() combines the
 * caller's ExecutorDTO, the page data, the chosen node, the chosen users and the fragment's
 * opinion. On success it refreshes the list row and the detail, sets RESULT_OK and finishes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowSendDTO_Style2_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams_JiangLe_Style2;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.GetFlowSendPageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 江乐 流程发送 (第二版): 取 send-page-v2 的下一节点与办理人, 选节点与人员、写意见后提交 flow-send-v2。
 */
public class FlowSendToActivityStyle2_JiangLe extends CommonActivity {

    /**
     * The request code under which startAction launches this screen, and also the one this screen
     * uses for its own user picker; onActivityResult matches picker results on it.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    private String docId;
    /**
     * Comes from the caller and supplies the flow id, current node id and name, and flow instance
     * id for both the page request and the send.
     */
    private ExecutorDTO executorDTO;
    /**
     * Position of the caller's list row, passed on in the list refresh event; -1 when the extra is
     * missing.
     */
    private int listPosition;
    private FlowSendDTO_Style2_JiangLe pageDTO;
    /**
     * The chosen node; null until a non-empty node list loads, which keeps the user picker closed
     * and send() blocked.
     */
    private NextNodeDTO curNextNodeDTO;
    private TextView nodeNameTV;
    private TextView userTv;
    /**
     * Holds users for curNextNodeDTO only; chooseNode resets it when the node changes.
     */
    private List<NodeUserDTO> curChooseUserDTOList = new ArrayList<>();
    private FlowSendOpinionFragment flowSendOpinionFragment;

    /**
     * Started for a result, so the caller receives RESULT_OK after a successful send.
     */
    public static void startAction(Activity activity, String docId, ExecutorDTO executorDTO, int listPosition) {
        Intent intent = new Intent(activity, FlowSendToActivityStyle2_JiangLe.class);
        intent.putExtra("id", docId);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition", listPosition);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the distribution layout: its leader row serves as the user row here, and the save
        // button is hidden below.
        setContentView(R.layout.activity_flow_tuihui_style2_jiangle);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.flow_tuihui_style2_jiangle_cotentview));
        docId = getIntent().getStringExtra("id");
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        setCenterTitle("流程发送");
        nodeNameTV = findViewById(R.id.next_ndoe_name_tv);
        userTv = findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_text);
        findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_view).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (curNextNodeDTO != null) {
                    Intent intent = new Intent(FlowSendToActivityStyle2_JiangLe.this, FlowSendNodeUserListActivity.class);
                    intent.putExtra("KEY_DATA", (Serializable) curNextNodeDTO.getNodeUserList());
                    intent.putExtra("hasSelectUserDTOList", (Serializable) curChooseUserDTOList);
                    startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
                }
            }
        });
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                send();
            }
        });
        findViewById(R.id.flow_save_btn).setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        GetFlowSendPageParams params = new GetFlowSendPageParams();
        params.setId(docId);
        params.setFlowId(executorDTO.getFlowId());
        params.setNodeId(executorDTO.getCurNodeId());
        params.setFlowInstanceId(executorDTO.getFlowInstanceId());
        showLoadingView();
        // The loading view is hidden in each of the three callbacks, whatever the outcome.
        AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_FLOW_SEND_PAGE_STYLE_2, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                hideLoadingView();
                pageDTO = GsonUtil.jsonToBean(data.toString(), FlowSendDTO_Style2_JiangLe.class);
                // Nodes are rendered before the opinion fragment is created, but both happen in
                // this one callback, so by the time send can be tapped, a chosen node means the
                // fragment exists.
                renderNextNodeView(pageDTO.getNextNodedto());
                // Unlike the distribution screen, the opinion fragment is built from the
                // ExecutorDTO rather than from a server draft.
                flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(new ArrayList<OpinionListDTO>(), executorDTO);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                transaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onSysFail(jsonObject);
            }
        });
    }

    private void renderNextNodeView(final List<NextNodeDTO> nextNodedto) {
        // With no nodes nothing is chosen, so curNextNodeDTO stays null and send() refuses.
        if (nextNodedto == null || nextNodedto.isEmpty()) {
            return;
        }
        // The first node is preselected. For example, with nodes A and B, A is shown first, the
        // chooser indicator appears, and tapping the row lists both A and B.
        chooseNode(nextNodedto.get(0));
        if (nextNodedto.size() > 1) {
            findViewById(R.id.next_ndoe_name_fit).setVisibility(View.VISIBLE);
            findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<PopItemsBottomDialog.DialogBean> items = new ArrayList<>();
                    // Each item captures its own node through the final loop variable, so a tap
                    // chooses exactly that node; the current node is listed too.
                    for (final NextNodeDTO nextNodeDTO : nextNodedto) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(nextNodeDTO.getNextNodeName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseNode(nextNodeDTO);
                            }
                        });
                        items.add(dialogBean);
                    }
                    new PopItemsBottomDialog(mCommonActivity, items).show();
                }
            });
        }
    }

    /** A new node drops the users chosen for the previous one. */
    private void chooseNode(NextNodeDTO nextNodeDTO) {
        // Compared by reference against the same list objects, so picking the current node again
        // from the dialog keeps its users.
        if (nextNodeDTO != curNextNodeDTO) {
            curChooseUserDTOList = new ArrayList<>();
            userTv.setText("");
        }
        curNextNodeDTO = nextNodeDTO;
        nodeNameTV.setText(nextNodeDTO.getNextNodeName());
    }

    private void send() {
        // Requires a chosen node and at least one user; otherwise it prompts and sends nothing.
        if (curNextNodeDTO == null || curChooseUserDTOList.isEmpty()) {
            ToastUtils.show(this, "请选择办理人员");
            return;
        }
        FlowSendParams_JiangLe_Style2 params = new FlowSendParams_JiangLe_Style2();
        params.setId(docId);
        params.setFlowId(executorDTO.getFlowId());
        params.setCurNodeId(executorDTO.getCurNodeId());
        params.setCurNodeName(executorDTO.getCurNodeName());
        // nodeId comes from the loaded page, while the current node id and name come from the
        // caller's ExecutorDTO.
        params.setNodeId(pageDTO.getNodeId());
        params.setNextNodeId(curNextNodeDTO.getNextNodeId());
        params.setNextNodeName(curNextNodeDTO.getNextNodeName());
        // Ids are joined from the list and names are read back from userTv, which onActivityResult
        // built from the same list, so both stay in the same order.
        params.setNextUserId(OACommonUtils.transferStrArr2Str(OACommonUtils.getIdsFromNodeUser(curChooseUserDTOList), ","));
        params.setNextUserName(userTv.getText().toString());
        // The audit type depends only on the user count: one user gives "0", two or more give "3".
        params.setAuditType(curChooseUserDTOList.size() > 1 ? "3" : "0");
        params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
        params.setOpinionId(flowSendOpinionFragment.getOpinionId());
        AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_FLOW_SEND_STYLE_2, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                ToastUtils.show(mCommonContext, "发送成功");
                // The caller's row at listPosition is refreshed with an empty AffairsListDTO, and
                // detail listeners get the refresh event; RESULT_OK then tells the starting
                // activity that the send went through.
                OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                setResult(RESULT_OK);
                finish();
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the selection and relabels the row; a cancel or null data keeps
        // the old choice.
        if (requestCode == FLOW_SEND_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            curChooseUserDTOList = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
            userTv.setText(OACommonUtils.transferStrArr2Str(OACommonUtils.getNamesFromNodeUser(curChooseUserDTOList), ","));
        } else if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
