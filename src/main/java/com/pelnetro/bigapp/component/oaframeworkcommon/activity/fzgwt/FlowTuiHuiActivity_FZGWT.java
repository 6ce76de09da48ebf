/*
 * Loads the return or revoke data for one flow item, shows an opinion editor, then posts the
 * action and closes; the "isRevoke" extra only picks the title. onCreate reads the item, opens a
 * fragment transaction and runs initView, initData and bindView in that order. initData posts
 * FLOW_REVOKE_PAGE and commits an opinion fragment built from the reply. The send button posts
 * FLOW_REVOKE with the opinion and the item's node data, broadcasts refresh events, sets RESULT_OK
 * and finishes. renderNextNodeView fills a next-node label and, when there are several nodes, a
 * bottom-sheet picker.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeSendDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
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
 * Description 退回 / 撤办
 */
public class FlowTuiHuiActivity_FZGWT extends CommonActivity {

    /**
     * Same value as in FlowTakeBackActivity_FZGWT. The caller gets it back with RESULT_OK after a
     * successful send.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    private TextView nodeNameTV;
    private FontIconText nodeNameFIT;
    private List<OpinionListDTO> listOpinion;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    /**
     * Read from "KEY_DATA" and dereferenced by initData and the send handler, so it must be
     * non-null, as startAction supplies.
     */
    private ExecutorDTO executorDTO;
    private boolean hasModifyTime;
    private String draftOpinionDateStr;
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    private int listPosition;
    private boolean isRevoke;
    /**
     * Next node shown in nodeNameTV. renderNextNodeView sets it to the first node, and a pick in
     * its dialog replaces it.
     */
    private NextNodeDTO curNextNodeDTO;


    /**
     * Writes the extras that onCreate reads, including "isRevoke" for the title, and starts this
     * activity for a result.
     */
    public static void startAction(Activity mContext, ExecutorDTO executorDTO, boolean isRevoke, boolean hasModifyTime, String draftOpinionDateStr, int listPosition) {
        Intent mIntent = new Intent(mContext, FlowTuiHuiActivity_FZGWT.class);
        mIntent.putExtra("KEY_DATA", executorDTO);
        mIntent.putExtra("isRevoke", isRevoke);
        mIntent.putExtra("listPosition", listPosition);
        mIntent.putExtra("hasModifyTime", hasModifyTime);
        mIntent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        mContext.startActivityForResult(mIntent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_tui_hui);
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        // True gives the 撤办 title; false or a missing extra gives 退回.
        if(getIntent().getBooleanExtra("isRevoke", false))setCenterTitle("撤办");
        else setCenterTitle("退回");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        mFragmentManager = getSupportFragmentManager();
        // Committed once, in initData's success callback after the opinion list arrives; a
        // transaction cannot be committed a second time.
        fTransaction = mFragmentManager.beginTransaction();

        initView();
        initData();
        bindView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the opinion fragment's request code is forwarded, because this screen has no user
        // picker.
        if (requestCode == FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clicks do nothing until initData's reply has created the opinion fragment, or
                // when the fragment returns null content.
                if (flowSendOpinionFragment == null) return;
                String content = flowSendOpinionFragment.getContent();
                if (content == null) return;
                final FlowRevokePageParams params = new FlowRevokePageParams();
                params.setId(executorDTO.getId());
                // Unlike the page request, the send adds the flow id, the opinion text and the
                // date read from the fragment.
                params.setFlowId(executorDTO.getFlowId());
                params.setInstanceId(executorDTO.getFlowInstanceId());
                params.setOpinion(content);
                params.setTitle(executorDTO.getTitle());
                params.setType(executorDTO.getType());
                params.setCurNodeId(executorDTO.getCurNodeId());
                params.setDaynamicParams(executorDTO.getDaynamicParams());
                params.setDate(flowSendOpinionFragment.getDraftOpinionDate());
                AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.FLOW_REVOKE, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject respnseJson) {
                        // Refreshes the detail screen and the list row at listPosition, then
                        // reports RESULT_OK and closes.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent mOAListItemRefreshEvent = new OAListItemRefreshEvent();
                        mOAListItemRefreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(mOAListItemRefreshEvent);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(Activity.RESULT_OK);// 通知来源页面刷新
                        // Disabling the button stops further clicks while finish() takes effect.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        finish();
                    }
                }, "");
            }
        });
    }

    private void initData() {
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
            public void onSuccess(Object result, JsonObject respnseJson) {
                hideLoadingView();
                // Only the opinion list of the parsed FlowRevokeDTO is used, and it is passed to
                // the opinion fragment.
                FlowRevokeDTO whdto = GsonUtil.jsonToBean(result.toString(), FlowRevokeDTO.class);
                listOpinion = whdto.getOpinionList();//意见列表
                flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr);
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                // commitAllowingStateLoss lets the commit proceed even if the reply lands after
                // the activity's state was saved.
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject respnseJson) {
                // Both failure paths hide the loading view first, so the spinner from initData
                // does not stay up.
                hideLoadingView();
                return super.onSysFail(respnseJson);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingView();
                super.onFail(errorMsg);
            }
        });
    }

    /**
     * Fills the next-node label from a NodeSendDTO and, when more than one node is offered, makes
     * the row open a picker. It needs initView to have run, since it writes to nodeNameTV and
     * nodeNameFIT.
     */
    private void renderNextNodeView(NodeSendDTO nsdto) {
        final List<NextNodeDTO> nextNodedtoList = nsdto.getNextNodedto();
        // A null or empty list returns before any view or curNextNodeDTO changes.
        if (nextNodedtoList == null || nextNodedtoList.size() <= 0) return;
        // The first node is the default. For example, nodes [A, B] show A and make the icon
        // visible; picking B in the dialog sets curNextNodeDTO to B and the label to B.
        curNextNodeDTO = nextNodedtoList.get(0);
        nodeNameTV.setText(curNextNodeDTO.getNextNodeName());
        if(nextNodedtoList.size() > 1){
            nodeNameFIT.setVisibility(View.VISIBLE);
        }else {
            // With one node there is nothing to choose, so the icon keeps its layout visibility
            // and the row gets no click listener.
            return;
        }
        findViewById(R.id.next_ndoe_name_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items are rebuilt on each tap from the same list. Each item's listener holds
                // its own node, so tapping it selects that node.
                List<PopItemsBottomDialog.DialogBean> list = new ArrayList<>();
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
                    list.add(dialogBean);
                }
                PopItemsBottomDialog popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, list);
                popItemsBottomDialog.show();
            }
        });
    }

    private void initView() {
        // Looks up the label and icon that renderNextNodeView writes to.
        nodeNameTV = (TextView) findViewById(R.id.next_ndoe_name_tv);
        nodeNameFIT = (FontIconText) findViewById(R.id.next_ndoe_name_fit);
    }
}
