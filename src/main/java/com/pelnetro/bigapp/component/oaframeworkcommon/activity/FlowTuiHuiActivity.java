/*
 * Runs a screen that returns (退回) or cancels (撤办) a flow item with an opinion; a boolean extra
 * chooses only the title. onCreate begins one fragment transaction and then requests the revoke
 * page with the item's ids, current node, title, type and dynamic params. The success callback
 * builds the opinion fragment from the response's opinion list and commits it. The send button
 * posts the opinion together with the item's ids to the revoke endpoint. On success it posts
 * refresh events, sets RESULT_OK and finishes. A helper can also show the next node's name and,
 * when there are several next nodes, let the user pick one from a bottom dialog.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowRevokePageParams;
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
 * 退回/撤办页面
 */
public class FlowTuiHuiActivity extends CommonActivity {

    /**
     * 退回/撤办页面
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    /**
     * 处理意见的fragment
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    /**
     * Label and icon for the next node; renderNextNodeView makes the icon visible only when more
     * than one node is offered.
     */
    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    /**
     * 公文/流程实体
     */
    private ExecutorDTO executorDTO;
    /**
     * 当前已选择的下一个节点数据
     */
    private NextNodeDTO curNextNodeDTO;

    private List<OpinionListDTO> listOpinion;
    private boolean isRevoke;

    /**
     * Index of the item in the caller's list, -1 if absent; it is carried in
     * OAListItemRefreshEvent after success.
     */
    private int listPosition;

    //fragment管理
    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and committed once, inside the page request's success callback.
     */
    private FragmentTransaction fTransaction;
    /**
     * Starts the screen for a result with FLOW_SEND_REQUEST_CODE; isRevoke true gives the 撤办
     * title, false gives 退回.
     */
    public static void startAction(Activity activity, ExecutorDTO item, boolean isRevoke, int listPosition) {
        Intent intent = new Intent(activity, FlowTuiHuiActivity.class);
        intent.putExtra("KEY_DATA", item);
        intent.putExtra("isRevoke", isRevoke);
        intent.putExtra("listPosition", listPosition);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_tui_hui);
        // A missing extra defaults to false, which gives the 退回 title.
        if (getIntent().getBooleanExtra("isRevoke", false)) {
            setCenterTitle("撤办");
        } else {
            setCenterTitle("退回");
        }
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // The item must be present, since initData and the send click both read its fields.
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        mFragmentManager = getSupportFragmentManager();
        // Created before initData so the asynchronous success callback can add the opinion
        // fragment to it.
        fTransaction = mFragmentManager.beginTransaction();
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Until the page request succeeds the fragment is null, so content is null and the
                // tap is ignored. Only null is rejected; an empty opinion is still posted.
                String content = flowSendOpinionFragment == null ? null : flowSendOpinionFragment.getContent();
                if (content == null) {
                    return;
                }
                // The submit reuses the page-request params type. Unlike the page request, it also
                // sets flowId and the opinion, and it leaves out curNodeName.
                FlowRevokePageParams dto = new FlowRevokePageParams();
                dto.setId(executorDTO.getId());
                dto.setFlowId(executorDTO.getFlowId());
                dto.setInstanceId(executorDTO.getFlowInstanceId());
                dto.setOpinion(content);
                dto.setTitle(executorDTO.getTitle());
                dto.setType(executorDTO.getType());
                dto.setCurNodeId(executorDTO.getCurNodeId());
                dto.setDaynamicParams(executorDTO.getDaynamicParams());
                AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.FLOW_REVOKE, dto, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        // Refreshes the detail screen, then the list row at listPosition.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                        event.setPosition(listPosition);
                        EventBus.getDefault().post(event);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(RESULT_OK);
                        // Disabled before finish so that a second tap cannot post the revoke
                        // again.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        finish();
                    }
                }, "");
            }
        });
    }

    private void initView() {
        nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
    }

    /**
     * 请求服务器数据
     */
    private void initData() {
        // The page request carries the current node id and name along with the item's identifiers
        // and dynamic params.
        FlowRevokePageParams params = new FlowRevokePageParams();
        params.setId(executorDTO.getId());
        params.setInstanceId(executorDTO.getFlowInstanceId());
        params.setCurNodeId(executorDTO.getCurNodeId());
        params.setCurNodeName(executorDTO.getCurNodeName());
        params.setTitle(executorDTO.getTitle());
        params.setType(executorDTO.getType());
        params.setDaynamicParams(executorDTO.getDaynamicParams());
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.FLOW_REVOKE_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object response, JsonObject jsonObject) {
                hideLoadingView();
                // The response object is re-serialised and parsed into FlowRevokeDTO; only its
                // opinion list is used here.
                FlowRevokeDTO dto = GsonUtil.jsonToBean(response.toString(), FlowRevokeDTO.class);
                listOpinion = dto.getOpinionList();
                flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion,executorDTO);
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                // commitAllowingStateLoss lets the commit go through even if the response arrives
                // after state was saved.
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                // 这里可以添加个错误view
                hideLoadingView();
                // Hides the spinner, then leaves error handling to the base handler; onFail does
                // the same.
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingView();
                super.onFail(errorMsg);
            }
        });
    }

    /**
     * 渲染下一个节点的视图
     *
     * @param nodeSendDTO 数据
     */
    private void renderNextNodeView(NodeSendDTO nodeSendDTO) {
        // A null or empty list leaves the label, the icon and curNextNodeDTO unchanged.
        final List<NextNodeDTO> nextNodedtoList = nodeSendDTO.getNextNodedto();
        if (nextNodedtoList != null) {
            if (nextNodedtoList.size() > 0) {
                //设置当前已选的节点
                curNextNodeDTO = nextNodedtoList.get(0);
                nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                // Example: for nodes [A, B] the label shows A and the row becomes tappable.
                // Choosing B in the dialog sets curNextNodeDTO to B and the label to B. With one
                // node the row gets no listener.
                if (nextNodedtoList.size() > 1) {
                    nodeNameFIT.setVisibility(View.VISIBLE);
                    findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<PopItemsBottomDialog.DialogBean> mDialogBeanList = new ArrayList<>();
                            // Each dialog entry captures its own final loop variable, so tapping
                            // it selects exactly that node.
                            for (final NextNodeDTO nextNodeDTO : nextNodedtoList) {
                                PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                                dialogBean.setText(nextNodeDTO.getNextNodeName());
                                dialogBean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        curNextNodeDTO = nextNodeDTO;
                                        nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
                                    }
                                });
                                mDialogBeanList.add(dialogBean);
                            }
                            // The dialog is rebuilt from the same captured list on every tap of
                            // the row.
                            new PopItemsBottomDialog(mCommonActivity, mDialogBeanList).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the opinion fragment's request code is forwarded, and only after that fragment
        // exists; other codes stop after the base call.
        switch (requestCode) {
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
