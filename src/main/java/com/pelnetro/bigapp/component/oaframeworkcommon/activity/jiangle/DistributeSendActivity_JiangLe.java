/*
 * Loads the distribution page for one document, lets the user pick distribution leaders and write
 * an opinion, then posts the distribution and closes. onCreate reads the document id, wires the
 * leader row and the send button, and calls initData. The success callback of initData fills
 * pageDTO and installs the opinion fragment, and both the leader picker and send() wait on
 * pageDTO. Picked leaders come back through onActivityResult, which also forwards opinion-list
 * results to the fragment.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DistributeDetailDTO_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams_JiangLe_Style2;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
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
 * 江乐 分发: 取 distribute-page 的分送领导与意见草稿, 选领导、写意见后提交 distribute。
 */
public class DistributeSendActivity_JiangLe extends CommonActivity {

    /**
     * Pairs the launch of the leader picker with its branch in onActivityResult.
     */
    private static final int CHOOSE_LEADER_REQUEST_CODE = 10002;
    private String docId;
    /**
     * Null until the page request succeeds; the leader row and send() both check it, so nothing
     * can be picked or sent before then.
     */
    private DistributeDetailDTO_JiangLe pageDTO;
    private TextView leaderTv;
    /**
     * Starts empty and is replaced whole by each picker result; it is also handed back to the
     * picker as the current selection.
     */
    private List<NodeUserDTO> chosenLeaders = new ArrayList<>();
    private FlowSendOpinionFragment flowSendOpinionFragment;

    /**
     * The document id travels as the "id" extra; the screen is not started for a result, so a
     * caller learns of success only through the refresh event.
     */
    public static void startAction(Activity activity, String docId) {
        Intent intent = new Intent(activity, DistributeSendActivity_JiangLe.class);
        intent.putExtra("id", docId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_tuihui_style2_jiangle);
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this, (FrameLayout) findViewById(R.id.flow_tuihui_style2_jiangle_cotentview));
        docId = getIntent().getStringExtra("id");
        setCenterTitle("分发");
        leaderTv = findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_text);
        findViewById(R.id.flow_tuihui_style2_jiangle_distributeleader_view).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (pageDTO != null) {
                    Intent intent = new Intent(DistributeSendActivity_JiangLe.this, FlowSendNodeUserListActivity.class);
                    intent.putExtra("KEY_DATA", (Serializable) pageDTO.getDistributeLeader());
                    intent.putExtra("hasSelectUserDTOList", (Serializable) chosenLeaders);
                    startActivityForResult(intent, CHOOSE_LEADER_REQUEST_CODE);
                }
            }
        });
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                send();
            }
        });
        // Only the send action is wired here, so the layout's save button is hidden.
        findViewById(R.id.flow_save_btn).setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        IDParams params = new IDParams();
        params.setId(docId);
        showLoadingView();
        // The loading view is hidden in each of the three callbacks; failures then fall through to
        // the handler's default handling.
        AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_DISTIRBUTE_DETAIL, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                hideLoadingView();
                pageDTO = GsonUtil.jsonToBean(data.toString(), DistributeDetailDTO_JiangLe.class);
                ((TextView) findViewById(R.id.next_ndoe_name_tv)).setText(pageDTO.getNodeName());
                // Seeded with an empty opinion list and the server's opinion draft; the opinion id
                // set on the next line is what send() later reads back.
                flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(new ArrayList<OpinionListDTO>(), pageDTO.getOpinion());
                flowSendOpinionFragment.setOpinionId(pageDTO.getOpinionId());
                // commitAllowingStateLoss avoids the IllegalStateException that commit() throws if
                // the response arrives after the activity has saved its state.
                getSupportFragmentManager().beginTransaction().replace(R.id.id_opinion_fl, flowSendOpinionFragment).commitAllowingStateLoss();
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

    private void send() {
        // Without the loaded page or at least one leader, it only shows a prompt and makes no
        // request.
        if (pageDTO == null || chosenLeaders.isEmpty()) {
            ToastUtils.show(this, "请选择分送领导");
            return;
        }
        FlowSendParams_JiangLe_Style2 params = new FlowSendParams_JiangLe_Style2();
        params.setId(docId);
        params.setNodeId(pageDTO.getNodeId());
        params.setCurNodeName(pageDTO.getNodeName());
        // Ids come from chosenLeaders and names from leaderTv, which onActivityResult filled from
        // the same list with the same separator, so the two line up in order.
        params.setCirculationLeaderId(OACommonUtils.transferStrArr2Str(OACommonUtils.getIdsFromNodeUser(chosenLeaders), ","));
        params.setCirculationLeaderName(leaderTv.getText().toString());
        params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
        params.setOpinionId(flowSendOpinionFragment.getOpinionId());
        params.setHasRepresent(pageDTO.isHasRepresent());
        // The represent flag is always sent; the representative's id and name are sent only when
        // the flag is on and agent info exists.
        if (pageDTO.isHasRepresent() && pageDTO.getAgentInfo() != null) {
            params.setRepresentUserId(pageDTO.getAgentInfo().getUserId());
            params.setRepresentUserName(pageDTO.getAgentInfo().getUserName());
        }
        AppHttpUtils.postJson(mCommonActivity, JiangLeOAUrl.POST_DISTIRBUTE_JIANGLE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                ToastUtils.show(mCommonContext, "发送成功");
                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                finish();
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result replaces the list and relabels the row; a cancel or null data keeps the
        // old selection.
        if (requestCode == CHOOSE_LEADER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            chosenLeaders = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
            leaderTv.setText(OACommonUtils.transferStrArr2Str(OACommonUtils.getNamesFromNodeUser(chosenLeaders), ","));
        } else if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
