/*
 * Lets the user send or save an opinion for the current node of a workflow item. It loads the node
 * detail to build an opinion fragment. The send button copies the fragment's text, opinion id and
 * draft date into the BanJieParams and posts them to the GET_BAN_JIE endpoint. The save button
 * stores the opinion through OACommonUtils.saveCurNodeOpinion and writes the returned id back into
 * the fragment, so that later sends and saves carry that id. The two startAction overloads decide
 * whether the draft time extras or the save-button flag are passed. A successful send posts a
 * detail refresh event and a refresh event for the list row, then finishes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BanJieActivity_FZGWT extends CommonActivity implements View.OnClickListener {
    private List<NodeUserDTO> nodeUserList;
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private Button sendBtn;
    private Button saveBtn;
    private BanJieParams params;
    private List<OpinionListDTO> listOpinion;
    private int listPosition;
    /**
     * hasModifyTime and draftOpinionDateStr are only passed through to the opinion fragment; when
     * the second startAction overload is used they read as false and null.
     */
    private boolean hasModifyTime;
    private String draftOpinionDateStr;
    /**
     * Defaults to true when the extra is missing, so the first startAction overload always shows
     * the save button.
     */
    private boolean showSaveBtn;

    /**
     * 启动入口
     * listPosition 用于发送成功后刷新列表项
     */
    public static void startAction(Context context, BanJieParams banJieParams, boolean hasModifyTime,
                                   String draftOpinionDateStr,int position) {
        // The keys put here must match the ones initView reads; this overload leaves out
        // showSaveBtn.
        Intent intent = new Intent(context, BanJieActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", banJieParams);
        intent.putExtra("listPosition", position);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        context.startActivity(intent);
    }

    /**
     * 不传 hasModifyTime、draftOpinionDateStr，
     * 由最后一个参数控制是否显示保存按钮
     */
    public static void startAction(Context context, BanJieParams banJieParams,int position,boolean showSaveBtn) {
        // This overload leaves out the draft time extras, so initView reads hasModifyTime as false
        // and draftOpinionDateStr as null.
        Intent intent = new Intent(context, BanJieActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", banJieParams);
        intent.putExtra("listPosition", position);
        intent.putExtra("showSaveBtn", showSaveBtn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banjie);
        initView();
        initData();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // Begun once here and committed in the node-detail success callback after the opinion
        // fragment is added to it.
        fTransaction = mFragmentManager.beginTransaction();
        sendBtn = (Button) findViewById(R.id.banjie_send_btn);
        saveBtn = (Button) findViewById(R.id.banjie_save_btn);
        params = (BanJieParams) getIntent().getSerializableExtra("KEY_DATA");
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime",false);
        listPosition = getIntent().getIntExtra("listPosition",-1);
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn",true);
        // The title is taken from params, so it shows whatever button name the caller put into
        // BanJieParams.
        setCenterTitle(params.getButtonNameCn());
    }

    private void initData() {
        // The visibility is decided once at creation, from the flag read in initView.
        saveBtn.setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        showLoadingView();
        if (params == null) {
            return;
        }
        // The same node-detail request as the forwarding screen; the reply's opinion list seeds
        // the opinion fragment.
        AppHttpUtils.postJson(BanJieActivity_FZGWT.this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject successDate, JsonObject objDate) {
                hideLoadingView();
                if (successDate != null) {
                    FlowRevokeDTO flowRevokeDTO = GsonUtil.jsonToBean(successDate.toString(), FlowRevokeDTO.class);
                    //意见列表
                    listOpinion = flowRevokeDTO.getOpinionList();
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(params.getId());
                    executorDTO.setCurNodeId(params.getCurNodeId());
                    executorDTO.setCurNodeName(params.getCurNodeName());
                    // The draft time flag and date are handed to the fragment here, and the send
                    // action later reads the date back through getDraftOpinionDate.
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO,hasModifyTime,draftOpinionDateStr);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    fTransaction.commitAllowingStateLoss();
                }

            }

            //失败
            @Override
            public boolean onFail(JsonObject errorMsg) {
                hideLoadingView();
                return super.onFail(errorMsg);
            }

            //系统异常
            @Override
            public boolean onSysFail(JsonObject errorMsg) {
                hideLoadingView();
                return super.onSysFail(errorMsg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons read from the opinion fragment, so taps made before the node detail has
        // loaded are ignored.
        if (flowSendOpinionFragment == null) {
            return;
        }
        if (id == R.id.banjie_send_btn) {
            // Only sending is debounced; repeated taps on save each start a new save request.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // Text, opinion id and draft date are copied into the shared params just before
            // posting, so they always reflect the fragment's state at the moment of the tap.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            params.setDate(flowSendOpinionFragment.getDraftOpinionDate());
            AppHttpUtils.postJson(this, OAServiceConfig.GET_BAN_JIE, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive successDate, JsonObject objDate) {
                    hideLoadingView();
                    // Only the literal true counts as success; any other reply leaves the screen
                    // open and shows no toast.
                    if ("true".equals(successDate.toString())) {
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(BanJieActivity_FZGWT.this, "发送成功");
                        // The position lets the originating list refresh just that row; it is -1
                        // when the caller passed no position extra.
                        OAListItemRefreshEvent itemRefreshEvent = new OAListItemRefreshEvent();
                        itemRefreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(itemRefreshEvent);
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (id == R.id.banjie_save_btn) {
            // Saving does not close the screen: the item id and the node id and name come from
            // params, while the text and any existing opinion id come from the fragment.
            OACommonUtils.saveCurNodeOpinion(BanJieActivity_FZGWT.this, params.getId(), params.getCurNodeId()
                    , params.getCurNodeName(), flowSendOpinionFragment.getContentWithoutTip(),
                    flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive successDate, JsonObject objDate) {
                            super.onSuccess(successDate, objDate);
                            // An empty reply is treated as a failure; a non-empty reply is the
                            // saved opinion's id, which is stored in the fragment so that the next
                            // send or save carries it.
                            if (!TextUtils.isEmpty(successDate.getAsString())) {
                                flowSendOpinionFragment.setOpinionId(successDate.getAsString());
                                ToastUtils.show(BanJieActivity_FZGWT.this, "保存成功");
                                // Posts the saved text in a ReceivingDetailOpinionEvent so that
                                // subscribers can show the new opinion without reloading.
                                HandleDetailActivity.ReceivingDetailOpinionEvent detailOpinionEvent = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                detailOpinionEvent.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                EventBus.getDefault().post(detailOpinionEvent);
                            } else {
                                ToastUtils.show(BanJieActivity_FZGWT.this, "保存失败");
                            }

                        }

                        //  异常回调
                        @Override
                        public boolean onFail(JsonObject errorMsg) {
                            // Both kinds of failure show the same toast and then fall through to
                            // the handler's default failure handling.
                            ToastUtils.show(BanJieActivity_FZGWT.this, "保存失败");
                            return super.onFail(errorMsg);
                        }

                        @Override
                        public boolean onSysFail(JsonObject errorMsg) {
                            ToastUtils.show(BanJieActivity_FZGWT.this, "保存失败");
                            return super.onSysFail(errorMsg);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the opinion fragment's request code is forwarded, because this screen never
            // creates the choose-user fragment.
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }
}
