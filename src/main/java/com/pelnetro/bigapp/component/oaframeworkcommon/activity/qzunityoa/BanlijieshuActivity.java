/*
 * Screen that ends the handling of a flow item with an approval opinion. It is started with a
 * `YiJianQianPiParams` and a list position; `initView` reads both, sets the title from the button
 * name and presets the SMS switch. `initData` then posts the same params to the
 * current-node-detail endpoint and, on success, places an opinion fragment built from the returned
 * opinion list into `id_opinion_fl`. The send button copies the SMS flag and the opinion onto that
 * params object and posts it for approval. A response of "true" refreshes the list and detail
 * screens and closes the page. The fragment field stays null until the detail response arrives,
 * and both send and `onActivityResult` do nothing before then.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OACommonConfig;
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

/**
 * 办理结束
 */
public class BanlijieshuActivity extends CommonActivity implements View.OnClickListener {

    private Button sendBtn;
    private FragmentManager mFragmentManager;
    /**
     * Begun in `initView` but only committed inside the node-detail success callback.
     */
    private FragmentTransaction fTransaction;
    /**
     * Read from the intent and sent with both requests; `onClick` writes the SMS flag and opinion
     * into it just before the approval request.
     */
    private YiJianQianPiParams params;
    private String mId;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private Switch smsSwitch;
    /**
     * Mirrors the SMS switch; it starts false unless the dynamic params supply "hasSms".
     */
    boolean isSendSms = false;
    private List<NodeUserDTO> nodeUserList;
    private List<OpinionListDTO> listOpinion;
    /**
     * Position of the item in the calling list, or -1 when the extra is absent; it is passed on
     * with the list refresh event.
     */
    private int listPosition;

    /**
     * `params` travels as a `Serializable` extra under "KEY_DATA", matching the
     * `getSerializableExtra` read in `initView`.
     */
    public static void startAction(Context context, YiJianQianPiParams params, int listPosition) {
        Intent intent = new Intent(context, BanlijieshuActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in_banlijieshu);

        initView();
        initData();
    }

    private void initView() {
        listPosition = getIntent().getIntExtra("listPosition", -1);

        // The extra is required: `getButtonNameCn` is called on the result without a null check.
        params = (YiJianQianPiParams) getIntent().getSerializableExtra("KEY_DATA");
        setCenterTitle(params.getButtonNameCn());
        mId = params.getId();
        sendBtn = (Button) findViewById(R.id.yijianqianpi_send_btn);
        smsSwitch = (Switch) findViewById(R.id.sms_switch);

        // `Boolean.parseBoolean` is true only for "true" in any case, so "TRUE" checks the switch,
        // while "1" or a missing key (null) leaves it off.
        if (params.getDaynamicParams() != null && params.getDaynamicParams().size() != 0) {
            boolean hasSms = Boolean.parseBoolean(params.getDaynamicParams().get("hasSms"));
            // The switch listener is attached later, in `initData`, so setting it checked here
            // would not update the flag; the flag is therefore assigned directly.
            isSendSms = hasSms;
            smsSwitch.setChecked(hasSms);
        }

        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
    }

    private void initData() {
        sendBtn.setOnClickListener(this);
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendSms = isChecked;
            }
        });
        //处理意见
        showLoadingView();
        // Every outcome (success, fail and system fail) hides the loading view that was shown just
        // before this call.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new
                AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object, JsonObject extra) {
                        hideLoadingView();
                        if (object != null) {
                            // Only the opinion list is used from the response; the `ExecutorDTO`
                            // carries the item id and current node from `params` so the fragment
                            // knows which node the opinion belongs to.
                            FlowRevokeDTO flowRevokeDTO = GsonUtil.jsonToBean(object.toString(), FlowRevokeDTO.class);
                            listOpinion = flowRevokeDTO.getOpinionList();
                            ExecutorDTO executorDTO = new ExecutorDTO();
                            executorDTO.setId(params.getId());
                            executorDTO.setCurNodeId(params.getCurNodeId());
                            executorDTO.setCurNodeName(params.getCurNodeName());
                            flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion,
                                    executorDTO);
                            fTransaction.show(flowSendOpinionFragment);
                            fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                            // `commitAllowingStateLoss` lets the commit go through even if the
                            // response lands after the activity saved its state, where `commit()`
                            // would throw; the fragment state may then be lost.
                            fTransaction.commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject error) {
                        hideLoadingView();
                        // The base handler does the default error handling, and its return value
                        // is passed through.
                        return super.onFail(error);
                    }

                    @Override
                    public boolean onSysFail(JsonObject error) {
                        hideLoadingView();
                        return super.onSysFail(error);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yijianqianpi_send_btn) {
            // Repeated quick taps are dropped before any work is done.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // Sending is silently ignored until the node detail has loaded the fragment and it
            // reports content.
            if (flowSendOpinionFragment == null || flowSendOpinionFragment.getContent() == null) {
                return;
            }
            // The server takes the SMS choice as 1 or 0 rather than a boolean.
            params.setSendSms(isSendSms ? 1 : 0);
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());

            AppHttpUtils.postJson(this, OAServiceConfig.OPINION_APPROVAL, params, new
                    AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject extra) {
                            // Success requires the primitive to print exactly "true": a JSON
                            // boolean true passes, while a JSON string prints with quotes and
                            // returns without feedback.
                            if (data == null || !"true".equals(data.toString())) {
                                return;
                            }
                            ToastUtils.show(BanlijieshuActivity.this, "发送成功");
                            // The list refresh at index 0 is only sent when the button name is
                            // "办理结束"; the detail refresh event below is always posted.
                            if ("办理结束".equals(params.getButtonNameCn())) {
                                OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(),
                                        listPosition);
                            }
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            // The button is disabled before `finish()` so taps arriving while the
                            // activity closes cannot send twice.
                            sendBtn.setEnabled(false);
                            finish();

                        }
                    }, "", OACommonConfig.HTTP_TIME_OUT_MS);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 10034 are forwarded to the opinion fragment. One that arrives
        // before the page has loaded the fragment is dropped.
        if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
