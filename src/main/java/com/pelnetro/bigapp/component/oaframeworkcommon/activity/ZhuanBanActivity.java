/*
 * Screen that transfers the current flow item to another user, together with an opinion. It reads
 * ZhuanBanParams and the list position from the intent and posts the params to the node-detail
 * endpoint. On success it installs an opinion fragment and a user-choosing fragment in one
 * transaction. Send requires a chosen user and opinion content, copies both into the params and
 * posts them to the transfer endpoint. On a "true" reply it posts a detail-refresh event and a
 * list-item event, then finishes. Activity results are routed to whichever fragment matches the
 * request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhuanBanActivity extends CommonActivity implements View.OnClickListener {
    private SimpleMemberSelectAdapter adapter;
    private String mId;
    private List<OpinionListDTO> listOpinion;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;

    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    /**
     * Starts empty and is handed to the choose-user fragment as its initial list.
     */
    private List<NodeUserDTO> currentNodeUser=new ArrayList<>();

    private ZhuanBanParams params;
    private int listPosition;
    private RecyclerView recyclerView;
    private ImageView addItem;
    private Button sendBtn;// 发送


    /**
     *
     * @param context
     * @param params
     * @param listPosition 传入待办list刷新机制更新数据 否则传-1
     */
    public static void startAction(Context context, ZhuanBanParams params,int listPosition) {
        Intent intent = new Intent(context, ZhuanBanActivity.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanban);
        setCenterTitle("转办");
        initView();
        initData();
    }

    private void initView() {
        params = (ZhuanBanParams) this.getIntent().getSerializableExtra("KEY_DATA");
        // params is dereferenced immediately, so the intent must carry it.
        mId = params.getId();
        // -1 is the default when the caller passes no list position.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        addItem=findViewById(R.id.zhuanban_add_item);
        recyclerView = findViewById(R.id.zhuanban_rv);
        sendBtn = (Button) findViewById(R.id.zhuanban_send_btn);
    }

    private void initData() {

        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The member adapter starts with an empty list.
        adapter=new SimpleMemberSelectAdapter(R.layout.item_member,new ArrayList<>(),View.GONE,View.VISIBLE);
        recyclerView.setAdapter(adapter);
        sendBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);
        showLoadingView();
        // Returning here skips the request, so no fragments are created and send keeps returning
        // early.
        if(params ==null ){
            return;
        }

        //获取意见列表,跳入意见组件,加载意见列表
        AppHttpUtils.postJson(ZhuanBanActivity.this,
                OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject response) {
                hideLoadingView();
                if (object != null) {
                    FlowRevokeDTO dto = GsonUtil.jsonToBean(object.toString(), FlowRevokeDTO.class);
                    listOpinion = dto.getOpinionList();
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(params.getId());
                    // The node id and name come from getNodeId and getNodeName, the fields
                    // ZhuanBanParams uses for the current node.
                    executorDTO.setCurNodeId(params.getNodeId());
                    executorDTO.setCurNodeName(params.getNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    //目标对象界面
                    flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("转办对象", currentNodeUser);
                    fTransaction.show(flowSendChooseUserFragment);
                    fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                    // One commit adds both fragments; allowing state loss lets the late callback
                    // commit without throwing.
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
        if (v.getId() == R.id.zhuanban_send_btn) {
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // A user must be chosen before the opinion is checked. A missing user or missing
            // content silently ignores the tap.
            if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null) {
                return;
            }
            if (flowSendOpinionFragment == null || flowSendOpinionFragment.getContent() == null) {
                return;
            }

            // The chosen user's id and the opinion text are written onto the shared params before
            // posting.
            params.setTransferUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());

            // This sends the full getContent text, unlike the other screen's getContentWithoutTip.
            params.setOpinionContent(flowSendOpinionFragment.getContent());
            AppHttpUtils.postJson(this, OAServiceConfig.GET_ZHUAN_BAN, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive primitive, JsonObject obj) {
                    // Only a boolean true reply prints as true; a JSON string "true" prints with
                    // quotes and does not match.
                    if ("true".equals(primitive.toString())) {
                        //告诉上个界面我发送成功了
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(ZhuanBanActivity.this, "发送成功");

                        //发送一个更新的中间页面列表事件
                        OAListItemRefreshEvent event=new OAListItemRefreshEvent();
                        // The event carries listPosition unchanged, including -1 when the caller
                        // passed none.
                        event.setPosition(listPosition);
                        EventBus.getDefault().post(event);
                        // Disabling the button stops a repeat send before finish takes effect.
                        sendBtn.setEnabled(false);
                        finish();
                    }

                }

            }, "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each result goes only to the fragment whose request code matches, and only if that
            // fragment was created.
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }


    }
}
