/*
 * Screen where the user writes an opinion for the current flow node and either submits it or saves
 * it as a draft. On creation it reads the serialized params and list position from the launching
 * intent, posts the params to the current-node-detail endpoint and shows the returned opinion list
 * in an opinion fragment. Send copies the fragment's text and opinion id into the params, posts
 * them to the approval endpoint and, on a "true" reply, posts refresh events and finishes. Save
 * passes the same text to a shared helper and stores the returned id back in the fragment. Neither
 * button does anything until the node-detail request has created the fragment.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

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

public class YiJianQianPiActivity extends CommonActivity implements View.OnClickListener {
    private String mId;
    private List<OpinionListDTO> listOpinion;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;

    private List<NodeUserDTO> nodeUserList;//用户选择
    private FlowSendChooseUserFragment flowSendChooseUserFragment;

    private YiJianQianPiParams params;
    /**
     * Position of the item in the launching list, -1 when the extra is missing; forwarded with the
     * list refresh event after a send.
     */
    private int listPosition;
    private Button sendBtn, saveBtn;// 发送


    /**
     * 如果要根据流程列表item更新我们的待办列表 需要将这个参数传入
     *
     * @param context
     * @param params
     * @param listPosition
     */
    public static void startAction(Context context, YiJianQianPiParams params, int listPosition) {
        // The extra keys must match the ones read back in initView.
        Intent intent = new Intent(context, YiJianQianPiActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", listPosition);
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
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // The params extra must be present, because the next line dereferences it at once.
        params = (YiJianQianPiParams) this.getIntent().getSerializableExtra("KEY_DATA");

        setCenterTitle(params.getButtonNameCn());
        mId = params.getId();
        sendBtn = (Button) findViewById(R.id.yijianqianpi_send_btn);
        saveBtn = (Button) findViewById(R.id.yijianqianpi_save_btn);
        mFragmentManager = getSupportFragmentManager();
        // The transaction is only begun here; it is filled and committed once, inside the
        // node-detail success callback.
        fTransaction = mFragmentManager.beginTransaction();
    }

    private void initData() {
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Each of the three callbacks below hides this loading view again.
        showLoadingView();
        //获取意见列表,跳入意见组件,加载意见列表
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject response) {
                hideLoadingView();
                // A null body leaves the fragment null, so send and save keep returning early.
                if (object != null) {
                    FlowRevokeDTO dto = GsonUtil.jsonToBean(object.toString(), FlowRevokeDTO.class);
                    listOpinion = dto.getOpinionList();
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    // The executor is built from the params' id and current node, not from the
                    // response.
                    executorDTO.setId(params.getId());
                    executorDTO.setCurNodeId(params.getCurNodeId());
                    executorDTO.setCurNodeName(params.getCurNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    // The reply can arrive after the activity has saved its state, and a plain
                    // commit would throw at that point.
                    fTransaction.commitAllowingStateLoss();
                }

            }

            @Override
            public boolean onFail(JsonObject object) {
                hideLoadingView();
                return super.onFail(object);
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                hideLoadingView();
                return super.onSysFail(object);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.yijianqianpi_send_btn) {
            //发送
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // The fragment is checked first because it only exists after a successful node-detail
            // load.
            if (flowSendOpinionFragment == null || flowSendOpinionFragment.getContent() == null) {
                return;
            }

            // These setters change the shared params object, so any later request built from
            // params carries the same opinion.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            AppHttpUtils.postJson(this, OAServiceConfig.OPINION_APPROVAL, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive primitive, JsonObject obj) {
                    // toString gives the JSON text, so only a boolean true matches; a string reply
                    // "true" prints with quotes and is treated as not sent.
                    if (primitive != null && "true".equals(primitive.toString())) {
                        //告诉上个界面我发送成功了
                        ToastUtils.show(YiJianQianPiActivity.this, "发送成功");
                        // The list refresh event is sent only when the button name is exactly this
                        // text.
                        if("办理结束".equals(params.getButtonNameCn())){
                            //发送一个更新的中间页面列表事件
                            OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                        }
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        // Disabling the button before finish blocks a second send while the screen
                        // closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }

                }

            }, "");
        } else if (id == R.id.yijianqianpi_save_btn) {
            //保存
            if (flowSendOpinionFragment == null) {
                return;
            }
            // Unlike send, save does not check getContent for null; it only needs the fragment to
            // exist.
            OACommonUtils.saveCurNodeOpinion(this, params.getId(), params.getCurNodeId(), params.getCurNodeName(), flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive primitive, JsonObject object) {
                    super.onSuccess(primitive, object);
                    // A non-empty reply is taken as the saved opinion's id. Storing it in the
                    // fragment lets the next save or send refer to the same opinion.
                    if (!TextUtils.isEmpty(primitive.getAsString())) {
                        flowSendOpinionFragment.setOpinionId(primitive.getAsString());
                        ToastUtils.show(YiJianQianPiActivity.this, "保存成功");
                        HandleDetailActivity.ReceivingDetailOpinionEvent event=new HandleDetailActivity.ReceivingDetailOpinionEvent();
                        event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                        //刷新意见详情
                        EventBus.getDefault().post(event);
                    }else{
                        ToastUtils.show(YiJianQianPiActivity.this, "保存失败");
                    }

                }

                @Override
                public boolean onFail(JsonObject object) {
                    ToastUtils.show(YiJianQianPiActivity.this, "保存失败");
                    return super.onFail(object);
                }

                @Override
                public boolean onSysFail(JsonObject object) {
                    ToastUtils.show(YiJianQianPiActivity.this, "保存失败");
                    return super.onSysFail(object);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the more-opinions result is forwarded to the fragment. Other request codes fall
            // through unhandled.
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }


    }
}
