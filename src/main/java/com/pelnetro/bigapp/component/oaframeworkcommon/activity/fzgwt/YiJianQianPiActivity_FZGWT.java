/*
 * Collects an opinion on the current flow node and either submits it as an approval or saves it as
 * a draft. startAction passes the params, the time flag, the draft date and the list position.
 * initView reads them and begins a fragment transaction, then initData posts the params to the
 * current-node-detail endpoint and commits an opinion fragment built from the reply's opinion
 * list. onClick reads that fragment to fill the params for the approval request or the opinion
 * save. After a successful send it signals the list and detail screens, then finishes.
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
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YiJianQianPiActivity_FZGWT extends CommonActivity implements View.OnClickListener {

    private String mId;
    private List<OpinionListDTO> listOpinion;

    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;

    private List<NodeUserDTO> nodeUserList;

    private Button sendBtn;
    private Button saveBtn;
    private String draftOpinionDateStr;
    private boolean hasModifyTime;
    /**
     * Position of the item in the launching list, or -1 when the extra is absent; it is echoed
     * back in the list refresh event after a send.
     */
    private int listPosition;
    /**
     * The same object is posted for the node detail and, after onClick writes the opinion fields
     * into it, for the approval.
     */
    private YiJianQianPiParams params;

    public static void startAction(Context context, YiJianQianPiParams params, boolean hasModifyTime
            , String draftOpinionDateStr, int listPosition) {
        Intent intent = new Intent(context, YiJianQianPiActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianqianpi);
        initView();
        initData();
    }

    private void initView() {
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        // -1 is the default when the launcher supplies no position.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        params = (YiJianQianPiParams) getIntent().getSerializableExtra("KEY_DATA");
        // The screen title comes from the params' button name, not from a separate extra.
        setCenterTitle(params.getButtonNameCn());
        mId = params.getId();
        sendBtn = (Button) findViewById(R.id.yijianqianpi_send_btn);
        saveBtn = (Button) findViewById(R.id.yijianqianpi_save_btn);

        mFragmentManager = getSupportFragmentManager();
        // This is the transaction the reply handler commits; unlike the sibling screen, no new one
        // is begun there, so it is used once per activity instance.
        fTransaction = mFragmentManager.beginTransaction();
    }

    private void initData() {
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        showLoadingView();

        AppHttpUtils.postJson(YiJianQianPiActivity_FZGWT.this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject2) {
                hideLoadingView();
                // A null body only hides the loading view; no error view is shown and no opinion
                // fragment is created, so both buttons then do nothing.
                if (jsonObject != null) {
                    FlowRevokeDTO revokeDTO = GsonUtil.jsonToBean(jsonObject.toString(), FlowRevokeDTO.class);
                    listOpinion = revokeDTO.getOpinionList();
                    // 底部意见框区域
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(params.getId());
                    executorDTO.setCurNodeId(params.getCurNodeId());
                    executorDTO.setCurNodeName(params.getCurNodeName());
                    // hasModifyTime and draftOpinionDateStr pass through unchanged from the
                    // launching Intent.
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // if the reply lands after the state has been saved.
                    fTransaction.commitAllowingStateLoss();
                }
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


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 发送
        if (viewId == R.id.yijianqianpi_send_btn) {
            // Ignores rapid repeat taps, and taps made before the opinion fragment exists.
            if (PreventFastClickUtils.isFastClick() || flowSendOpinionFragment == null) {
                return;
            }
            // The params object is changed in place, so each send overwrites the opinion, id and
            // date from the previous attempt.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            params.setDate(flowSendOpinionFragment.getDraftOpinionDate());

            AppHttpUtils.postJson(this, OAServiceConfig.OPINION_APPROVAL, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                    // Success requires a non-null reply whose JSON form is exactly true; anything
                    // else leaves the screen open without a message.
                    if (jsonPrimitive != null && "true".equals(jsonPrimitive.toString())) {
                        ToastUtils.show(YiJianQianPiActivity_FZGWT.this, "发送成功");
                        // Tells the originating list to refresh, passing back listPosition.
                        OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                        // 成功后重新刷新详情页面的流转记录
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        // Disabled before finish so that no second approval can be posted while
                        // the activity closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (viewId == R.id.yijianqianpi_save_btn) {
            if (flowSendOpinionFragment == null) {
                return;
            }
            // The draft is saved under the params' id and current node, with the tip text
            // stripped.
            OACommonUtils.saveCurNodeOpinion(YiJianQianPiActivity_FZGWT.this, params.getId(), params.getCurNodeId(), params.getCurNodeName(),
                    flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                            super.onSuccess(jsonPrimitive, jsonObject);
                            // A non-empty reply is the saved opinion id. Storing it in the
                            // fragment lets a later save or send refer to the same opinion.
                            if (!TextUtils.isEmpty(jsonPrimitive.getAsString())) {
                                flowSendOpinionFragment.setOpinionId(jsonPrimitive.getAsString());
                                ToastUtils.show(YiJianQianPiActivity_FZGWT.this, "保存成功");
                                // 通知详情activity 意见内容
                                HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                // Pushes the saved text to the detail screen through the event
                                // bus.
                                event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtils.show(YiJianQianPiActivity_FZGWT.this, "保存失败");
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject jsonObject) {
                            // Both failure callbacks show the save-failed toast, then return the
                            // base handler's result.
                            ToastUtils.show(YiJianQianPiActivity_FZGWT.this, "保存失败");
                            return super.onFail(jsonObject);
                        }

                        @Override
                        public boolean onSysFail(JsonObject jsonObject) {
                            ToastUtils.show(YiJianQianPiActivity_FZGWT.this, "保存失败");
                            return super.onSysFail(jsonObject);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the opinion fragment's request code is forwarded; any other code is ignored.
        switch (requestCode) {
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }
}
