/*
 * Lets the user send an item on to one leader chosen from a picker. startAction passes a
 * serialized ZhuanBanParams and a title. initData posts those params to fetch the current node's
 * details, and when a reply arrives it creates the picker fragment with the reply's parent
 * department id. doSend needs that fragment and a chosen user; it builds SonggushiParams from the
 * selection, the title and the node id and name of the passed params, and on a true reply posts
 * the refresh event and closes. onActivityResult forwards picker results to the fragment once it
 * exists.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SonggushiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @启动 {@link #startAction(Context, ZhuanBanParams, String)}
 * @关闭 关闭当前页面
 * @注释 分送区领导
 */
public class DistributeSendDistrictLeaderActivity_FZGWT extends CommonActivity implements View.OnClickListener {

    /**
     * Copied from passParams in initView and sent as the item id.
     */
    private String mId;
    /**
     * Sent unchanged as the body of the node detail request, and supplies the current node id and
     * name for the send.
     */
    private ZhuanBanParams passParams;
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    /**
     * Stays null until the node detail request succeeds with a body, which is why doSend and
     * onActivityResult both check for null.
     */
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    /**
     * 发送
     **/
    private Button sendBtn;
    /**
     * 事项标题
     **/
    private String title;

    /**
     * 启动方法
     *
     * @param context    上下文
     * @param passParams 请求体
     * @param title      事项标题
     **/
    public static void startAction(Context context, ZhuanBanParams passParams, String title) {
        Intent intent = new Intent(context, DistributeSendDistrictLeaderActivity_FZGWT.class);
        // ZhuanBanParams travels as a Serializable extra and is cast back in initView.
        intent.putExtra("KEY_DATA", passParams);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_send_district_leader_fzgwt);
        initView();
        initData();
    }

    private void initView() {
        passParams = (ZhuanBanParams) getIntent().getSerializableExtra("KEY_DATA");
        mId = passParams.getId();
        title = getIntent().getStringExtra("title");
        mFragmentManager = getSupportFragmentManager();
        // The success callback replaces this transaction with a fresh one before anything is
        // added.
        fTransaction = mFragmentManager.beginTransaction();
        sendBtn = (Button) findViewById(R.id.distribute_send_btn);
        setCenterTitle("\u5206\u9001\u533a\u9886\u5bfc");
    }

    private void initData() {
        // Without params, no request is made and the send button gets no listener.
        if (passParams == null) {
            return;
        }
        sendBtn.setOnClickListener(this);
        // The loading view is hidden on each way out below: success, fail and system fail.
        showLoadingView();
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, passParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject extra) {
                hideLoadingView();
                if (data != null) {
                    // The reply is mapped into FlowRevokeDTO, and only its parent department id is
                    // used here.
                    FlowRevokeDTO dto = GsonUtil.jsonToBean(data.toString(), FlowRevokeDTO.class);
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(passParams.getId());
                    executorDTO.setCurNodeId(passParams.getNodeId());
                    executorDTO.setCurNodeName(passParams.getNodeName());
                    fTransaction = mFragmentManager.beginTransaction();
                    // A new fragment is created on each success, and replace removes whatever was
                    // in the container, so only one picker is attached.
                    flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("\u5206\u9001\u533a\u9886\u5bfc", false, new ArrayList<>());
                    flowSendChooseUserFragment.setAppointDeptId(dto.getParentDeptId());
                    fTransaction.show(flowSendChooseUserFragment);
                    fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                    fTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public boolean onFail(JsonObject data) {
                hideLoadingView();
                return super.onFail(data);
            }

            @Override
            public boolean onSysFail(JsonObject data) {
                hideLoadingView();
                return super.onSysFail(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.distribute_send_btn) {
            doSend();
        }
    }

    /**
     * 发送
     **/
    private void doSend() {
        // Repeated taps inside the guard's window are dropped so the request is not posted twice.
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        // Covers both cases, the picker not built yet and nothing chosen; either way a message
        // asks the user to choose.
        if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null) {
            ToastUtils.show(this, "\u8bf7\u9009\u62e9\u5206\u9001\u533a\u9886\u5bfc\u5bf9\u8c61");
            return;
        }
        SonggushiParams params = new SonggushiParams();
        params.setId(mId);
        params.setNextUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
        params.setNextUserName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
        //标题
        params.setTitle(title);
        //传参添加上当前节点的id和名称
        params.setCurNodeId(passParams.getNodeId());
        params.setCurNodeName(passParams.getNodeName());
        AppHttpUtils.postJson(this, OAServiceConfig.GET_SONG_GU_SHI, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject extra) {
                // Only a JSON boolean true, whose toString is true, counts as success; any other
                // value leaves the page open.
                if ("true".equals(data.toString())) {
                    //EventBus通知刷新列表
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    ToastUtils.show(DistributeSendDistrictLeaderActivity_FZGWT.this, "\u53d1\u9001\u6210\u529f");
                    // Disabling the button keeps it from being tapped again while the activity
                    // finishes.
                    sendBtn.setEnabled(false);
                    finish();
                }
            }
        }, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results under the fragment's own request code are forwarded, and only once the
        // fragment exists; all other codes are ignored here.
        if (requestCode == FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE && flowSendChooseUserFragment != null) {
            flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
