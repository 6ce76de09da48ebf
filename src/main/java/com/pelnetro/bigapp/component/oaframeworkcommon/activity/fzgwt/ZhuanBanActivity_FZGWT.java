/*
 * Lets the user hand the current workflow item over to another person (转办). On start it reads the
 * request params and draft-opinion settings from the Intent and posts the params to the
 * current-node-detail service. When that returns, it places an opinion fragment and a user-choice
 * fragment into two containers. The send button reads the chosen user and the opinion text back
 * from those fragments, writes them into the same params object and posts it to the transfer
 * service. A JSON true reply fires two EventBus refresh events and closes the screen, and activity
 * results are passed to the fragment that owns their request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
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

/**
 * 转办
 */

public class ZhuanBanActivity_FZGWT extends CommonActivity implements View.OnClickListener {

    /**
     * Passed to the user-choice fragment as its initial list; this class never adds to it, so the
     * fragment starts from an empty list.
     */
    private List<NodeUserDTO> currentNodeUser=new ArrayList<>();
    private ImageView addItem;
    private Button sendBtn;
    private SimpleMemberSelectAdapter adapter;
    private RecyclerView recyclerView;
    private FragmentManager mFragmentManager;
    /**
     * One transaction is begun in initData and committed only inside the node-detail success
     * callback, so it stays uncommitted when that request fails or returns null data.
     */
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    /**
     * The send step writes the chosen user, the opinion and the date into this same object before
     * posting it, so a second send after a failed reply reuses those values.
     */
    private ZhuanBanParams params;  // 请求参数
    private List<OpinionListDTO> listOpinion; // 批示意见集合
    private String mId;
    /**
     * The caller's row index, echoed back in OAListItemRefreshEvent after a successful send; it is
     * -1 when the extra is absent.
     */
    private int listPosition;
    private boolean hasModifyTime;
    private String draftOpinionDateStr;//保存的草稿箱编辑

    /**
     * The extra keys written here are the ones initView reads back; if a key changes on only one
     * side, the reader gets null, false or -1 instead.
     */
    public static void startAction(Context context, ZhuanBanParams params, boolean hasModifyTime, String draftOpinionDateStr, int position) {
        Intent intent = new Intent(context, ZhuanBanActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", position);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanban);
        setCenterTitle("转办");
        // initView must run first, because initData uses the views and params it fills in.
        initView();
        initData();
    }

    private void initView() {
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        params = (ZhuanBanParams) getIntent().getSerializableExtra("KEY_DATA");
        mId=params.getId();
        listPosition=getIntent().getIntExtra("listPosition",-1);
        addItem = findViewById(R.id.zhuanban_add_item);
        recyclerView = findViewById(R.id.zhuanban_rv);
        sendBtn = findViewById(R.id.zhuanban_send_btn);


    }

    private void initData() {

        //获取fragment管理器
        mFragmentManager = getSupportFragmentManager();
        fTransaction=mFragmentManager.beginTransaction();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new SimpleMemberSelectAdapter(R.layout.item_member,new ArrayList<>(),View.GONE,View.VISIBLE);
        recyclerView.setAdapter(adapter);
        sendBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);

        //加载 "当前节点信息" 相关数据(下一节点，下一步办理人、审批意见，批示意见)
        showLoadingView();
        //节点的详细信息
        if (params==null){
            return;
        }
        // The node-detail response carries the opinion list used to seed the opinion fragment;
        // both fragments exist only after this call succeeds with data.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject jsonObject) {
                hideLoadingView();
                if (data != null) {
                    FlowRevokeDTO resultDTO = GsonUtil.jsonToBean(data.toString(), FlowRevokeDTO.class);
                    listOpinion = resultDTO.getOpinionList();
                    // The opinion fragment gets the item id and the current node id and name
                    // straight from params, not from the response.
                    ExecutorDTO dto=new ExecutorDTO();
                    dto.setId(params.getId());
                    dto.setCurNodeId(params.getNodeId());
                    dto.setCurNodeName(params.getNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, dto, hasModifyTime, draftOpinionDateStr);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("转办对象",currentNodeUser);
                    fTransaction.show(flowSendChooseUserFragment);
                    fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                    // commitAllowingStateLoss is used because this callback can arrive after the
                    // activity has saved its state, when a plain commit throws
                    // IllegalStateException; the price is that the change may be lost if the
                    // activity is recreated.
                    fTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public boolean onFail(JsonObject errorData) {
                hideLoadingView();
                // Hides the spinner, then leaves error reporting to the base handler and returns
                // its result.
                return super.onFail(errorData);
            }

            @Override
            public boolean onSysFail(JsonObject errorData) {
                hideLoadingView();
                return super.onSysFail(errorData);
            }
        });


    }

    // 按钮点击事件
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.zhuanban_send_btn:

                // Drops taps that PreventFastClickUtils reports as too quick, which limits
                // duplicate transfer requests.
                if (PreventFastClickUtils.isFastClick())return;

                // 判断是否选择办理人
                if (flowSendChooseUserFragment == null || flowSendOpinionFragment == null || ( flowSendChooseUserFragment.getNodeUserDTO() == null ))return;
                // Reached only when both fragments exist and a user is chosen; until the
                // node-detail call succeeds both fragments are null, so a tap does nothing and
                // shows no message.
                NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();

                //判断是否输入审批意见
                if (flowSendOpinionFragment.getContent()==null)return;
                // The transfer target, the opinion text and the draft date are written into the
                // params object that came from the Intent.
                params.setTransferUserId(nodeUserDTO.getUserId());//转办人的userid
                params.setOpinionContent(flowSendOpinionFragment.getContent());//审批意见
                params.setDate(flowSendOpinionFragment.getDraftOpinionDate());

                AppHttpUtils.postJson(this, OAServiceConfig.GET_ZHUAN_BAN, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive data, JsonObject extra) {
                        // Success means the payload is the JSON boolean true: Gson prints it as
                        // true, whereas a JSON string "true" prints with its quotes and fails this
                        // test, as does false. On any other reply nothing happens and the screen
                        // stays open.
                        if ("true".equals(data.toString())){

                            //刷新详情页面列表
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            ToastUtils.show(ZhuanBanActivity_FZGWT.this,"发送成功");
                            //刷新列表
                            OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                            // Carries the caller's row index, which is -1 if none was passed.
                            event.setPosition(listPosition);
                            EventBus.getDefault().post(event);
                            // Disabled before finish so that no further tap can send again while
                            // the activity is closing.
                            sendBtn.setEnabled(false);
                            finish();
                        }
                    }
                },"");
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code to the fragment that owns that code; a result that
        // arrives while that fragment is still null is dropped.
        switch (requestCode){
            case FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }

    }
}
