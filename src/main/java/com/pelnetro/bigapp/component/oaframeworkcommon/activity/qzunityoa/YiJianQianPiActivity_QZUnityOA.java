/*
 * Lets the user write an approval opinion for the current flow node, then save it or send it.
 * startAction passes a YiJianQianPiParams and a list position through the intent, and onCreate
 * reads them back in initView. initData then posts the params to the node-detail service and, on
 * success, builds a FlowSendOpinionFragment from the returned opinion list. The send and save
 * buttons both read the opinion text and id from that fragment, so they do nothing until the
 * detail request has succeeded. A successful send posts refresh events and closes the screen,
 * while a successful save keeps the returned opinion id in the fragment.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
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

public class YiJianQianPiActivity_QZUnityOA extends CommonActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    /**
     * Begun once in initView and committed only in the node-detail success callback that places
     * the opinion fragment.
     */
    private FragmentTransaction fTransaction;
    private Button sendBtn;
    private Button saveBtn;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    /**
     * Stays null until the node-detail request succeeds; onClick and onActivityResult check it
     * before using it.
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private List<OpinionListDTO> listOpinion;
    private List<NodeUserDTO> nodeUserList;
    private YiJianQianPiParams params;
    /**
     * Position of the item in the calling list, or -1 when the intent carries none; it is passed
     * on in the list refresh event after a finishing send.
     */
    private int listPosition;
    private String mId;

    /**
     * The extra keys set here must match the ones initView reads back.
     */
    public static void startAction(Context context, YiJianQianPiParams params, int listPosition) {
        Intent intent = new Intent(context, YiJianQianPiActivity_QZUnityOA.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianqianpi);
        // initView has to run first because initData uses the buttons, params and transaction that
        // it sets up.
        initView();
        initData();
    }

    private void initView() {
        listPosition = getIntent().getIntExtra("listPosition",-1);
        params = (YiJianQianPiParams) getIntent().getSerializableExtra("KEY_DATA");
        // The screen title comes from the button name, which onClick also compares with 办理结束 after
        // a send.
        setCenterTitle(params.getButtonNameCn());
        mId = params.getId();
        sendBtn = findViewById(R.id.yijianqianpi_send_btn);
        saveBtn = findViewById(R.id.yijianqianpi_save_btn);
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
    }

    private void initData() {
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        showLoadingView();
        // The same params object is sent here, and later with its opinion fields filled in, to the
        // approval service.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject extra) {
                hideLoadingView();
                if (data != null) {
                    FlowRevokeDTO dto = GsonUtil.jsonToBean(data.toString(), FlowRevokeDTO.class);
                    listOpinion = dto.getOpinionList();
                    ExecutorDTO executor = new ExecutorDTO();
                    executor.setId(params.getId());
                    executor.setCurNodeId(params.getCurNodeId());
                    executor.setCurNodeName(params.getCurNodeName());
                    // The executor carries the flow id and current node from the params, so the
                    // fragment works on the same node the request asked about.
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executor);
                    flowSendOpinionFragment.setNeedShowTip(false);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    // commitAllowingStateLoss lets the commit go through even if the activity
                    // state was saved while the request was running.
                    fTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public boolean onFail(JsonObject extra) {
                // Failures only hide the loading view; the fragment is never created, so both
                // buttons stay inactive.
                hideLoadingView();
                return super.onFail(extra);
            }

            @Override
            public boolean onSysFail(JsonObject extra) {
                hideLoadingView();
                return super.onSysFail(extra);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yijianqianpi_send_btn) {
            // Only send has the fast-click guard, so a quick second tap does not post the approval
            // again.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            if (flowSendOpinionFragment == null) {
                return;
            }
            // The opinion and its id are written into params before posting, because the approval
            // request sends the whole params object.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            AppHttpUtils.postJson(this, OAServiceConfig.OPINION_APPROVAL, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive data, JsonObject extra) {
                    // Only a response whose JSON text is true, such as a boolean true, counts as
                    // success; any other value leaves the screen open with no message.
                    if (data != null && "true".equals(data.toString())) {
                        ToastUtils.show(YiJianQianPiActivity_QZUnityOA.this, "发送成功");
                        // Only the finishing action refreshes the calling list, using listPosition
                        // to locate the item.
                        if ("办理结束".equals(params.getButtonNameCn())){
                            OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                        }
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        // The button is disabled before finish so that it stays inactive while the
                        // activity closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (id == R.id.yijianqianpi_save_btn) {
            if (flowSendOpinionFragment == null) {
                return;
            }
            // Saving sends the node fields and the opinion as separate arguments rather than the
            // params object, and it does not close the screen.
            OACommonUtils.saveCurNodeOpinion(this, params.getId(), params.getCurNodeId(), params.getCurNodeName(),
                    flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(),
                    new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject extra) {
                            super.onSuccess(data, extra);
                            if (!TextUtils.isEmpty(data.getAsString())) {
                                // Storing the returned id in the fragment means a later send or
                                // save passes this id along.
                                flowSendOpinionFragment.setOpinionId(data.getAsString());
                                ToastUtils.show(YiJianQianPiActivity_QZUnityOA.this, "保存成功");
                                HandleDetailActivity.ReceivingDetailOpinionEvent receivingDetailOpinionEvent = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                receivingDetailOpinionEvent.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                EventBus.getDefault().post(receivingDetailOpinionEvent);
                            } else {
                                // An empty id in the reply is treated as a failed save.
                                ToastUtils.show(YiJianQianPiActivity_QZUnityOA.this, "保存失败");
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject extra) {
                            ToastUtils.show(YiJianQianPiActivity_QZUnityOA.this, "保存失败");
                            return super.onFail(extra);
                        }

                        @Override
                        public boolean onSysFail(JsonObject extra) {
                            ToastUtils.show(YiJianQianPiActivity_QZUnityOA.this, "保存失败");
                            return super.onSysFail(extra);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment's more-opinions result arrives at the activity, so it is forwarded only for
        // that request code and only once the fragment exists.
        if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            //传递给意见
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
