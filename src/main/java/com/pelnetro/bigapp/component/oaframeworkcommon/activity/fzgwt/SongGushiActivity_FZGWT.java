/*
 * Lets the user forward a flow item from its current node to one chosen person, along with an
 * opinion, or save that opinion as a draft. startAction packs the node params, titles, time flag
 * and draft opinion date into the Intent, and onCreate reads them back in initView. initData then
 * posts the params to the current-node-detail endpoint. On a non-null reply it puts an opinion
 * fragment and a user-choice fragment into two containers in one transaction. onClick later reads
 * both fragments to build the send request or the opinion save, and onActivityResult hands
 * child-activity results to whichever of those fragments asked for them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SonggushiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SongGushiActivity_FZGWT extends CommonActivity implements View.OnClickListener {
    private String mId;
    private String title;
    private String activityName;
    private TextView nextNodeTv;
    private List<OpinionListDTO> listOpinion;

    private FragmentManager mFragmentManager;
    /**
     * Reassigned before every use because a FragmentTransaction can be committed only once; the
     * one begun in initData is replaced in the reply handler before anything is committed.
     */
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;

    /**
     * Read from the "KEY_DATA" extra; supplies the item id, node id and node name for the detail
     * request, the send request and the opinion save.
     */
    private ZhuanBanParams passParams;

    private RecyclerView recyclerView;
    private SimpleMemberSelectAdapter adapter;
    private ImageView addItem;
    /**
     * Starts empty and is handed to the first user-choice fragment; nothing in this file adds to
     * it.
     */
    private List<NodeUserDTO> currentNodeUser = new ArrayList<>();
    private Button sendBtn;
    private Button saveBtn;
    private String draftOpinionDateStr;
    private boolean hasModifyTime;

    /**
     * The extra keys here must match the ones initView reads. The params object is read back with
     * getSerializableExtra, so it has to survive Serializable round-tripping.
     */
    public static void startAction(Context context, ZhuanBanParams params, String title, String activityName,
                                   boolean hasModifyTime, String draftOpinionDateStr) {
        Intent intent = new Intent(context, SongGushiActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("activityName", activityName);
        intent.putExtra("title", title);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songgushi);
        // initView, called next, sets the title again from the activityName extra.
        setCenterTitle("送股室");
        // initView must run first because initData uses the views and passParams that it assigns.
        initView();
        initData();
    }

    private void initView() {
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        passParams = (ZhuanBanParams) getIntent().getSerializableExtra("KEY_DATA");
        mId = passParams.getId();
        title = getIntent().getStringExtra("title");
        activityName = getIntent().getStringExtra("activityName");
        setCenterTitle(activityName);
        addItem = (ImageView) findViewById(R.id.zhuanban_add_item);
        recyclerView = (RecyclerView) findViewById(R.id.zhuanban_rv);
        sendBtn = (Button) findViewById(R.id.zhuanban_send_btn);
        saveBtn = (Button) findViewById(R.id.songgushi_save_btn);
        nextNodeTv = (TextView) findViewById(R.id.next_ndoe_name_tv);
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<NodeUserDTO>(), View.GONE, View.VISIBLE);
        recyclerView.setAdapter(adapter);

        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);

        showLoadingView();
        if (passParams == null) {
            return;
        }
        nextNodeTv.setText(passParams.getNodeName());
        AppHttpUtils.postJson(SongGushiActivity_FZGWT.this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, passParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject2) {
                hideLoadingView();
                if (jsonObject != null) {
                    FlowRevokeDTO revokeDTO = GsonUtil.jsonToBean(jsonObject.toString(), FlowRevokeDTO.class);
                    // Kept as a field; it is the history the opinion fragment is built from.
                    listOpinion = revokeDTO.getOpinionList();
                    // 底部意见框区域
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(passParams.getId());
                    executorDTO.setCurNodeId(passParams.getNodeId());
                    executorDTO.setCurNodeName(passParams.getNodeName());
                    fTransaction = mFragmentManager.beginTransaction();
                    // hasModifyTime and draftOpinionDateStr pass through unchanged from the
                    // launching Intent.
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    // 选择人员区域
                    flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", false, currentNodeUser);
                    flowSendChooseUserFragment.setAppointDeptId(revokeDTO.getParentDeptId());
                    fTransaction.show(flowSendChooseUserFragment);
                    fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                    // Used instead of commit because the reply can arrive after the activity has
                    // saved its state, when commit would throw IllegalStateException.
                    fTransaction.commitAllowingStateLoss();
                } else {
                    // A successful call with an empty body is treated like a failure and shows the
                    // error view.
                    showErrorView();
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                // The error view is shown first; the base handler's return value is then passed
                // through unchanged.
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        });
    }


    /**
     * Asks the phone-book component through the router for a department's members. It maps each
     * returned entry's name and id, in order, into a NodeUserDTO; for example, two members give a
     * two-element list. It then swaps in a new chooser built from that list. departmentId and type
     * are inserted into the URI as given.
     */
    private void getMember(String departmentId, String type) {
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + departmentId + "&type=" + type;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {
                List<GovEnterpriseUserListDTO> list = GsonUtil.jsonToBean(result.getData().toString(), new TypeToken<List<GovEnterpriseUserListDTO>>() {
                }.getType());
                List<NodeUserDTO> userDTOList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    NodeUserDTO userDTO = new NodeUserDTO();
                    userDTO.setUserName(list.get(i).getName());
                    userDTO.setUserId(list.get(i).getId());
                    userDTOList.add(userDTO);
                }

                fTransaction = mFragmentManager.beginTransaction();
                // The old chooser is removed and the field cleared before the new instance is
                // created, so later onClick and onActivityResult calls reach only the new one.
                if (flowSendChooseUserFragment != null) {
                    fTransaction.remove(flowSendChooseUserFragment);
                    flowSendChooseUserFragment = null;
                }
                flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("选择人员", false, userDTOList);
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                fTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 发送
        if (viewId == R.id.zhuanban_send_btn) {
            // Drops rapid repeat taps so one press cannot post the send twice.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // Sending needs a selected user and opinion content; if either is missing, the tap is
            // ignored without any message.
            if (flowSendChooseUserFragment == null || (flowSendChooseUserFragment.getNodeUserDTO() == null)) {
                return;
            }
            if (flowSendOpinionFragment == null || flowSendOpinionFragment.getContent() == null) {
                return;
            }
            // The request combines the selected user, the current node from passParams, and the
            // opinion text, id and date from the opinion fragment.
            SonggushiParams dto = new SonggushiParams();
            dto.setId(mId);
            dto.setNextUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
            dto.setNextUserName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
            dto.setTitle(title);
            // 当前节点的信息
            dto.setCurNodeId(passParams.getNodeId());
            dto.setCurNodeName(passParams.getNodeName());
            // The version without the tip text is sent, so placeholder text is not saved as the
            // opinion.
            dto.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            dto.setOpinionId(flowSendOpinionFragment.getOpinionId());
            dto.setDate(flowSendOpinionFragment.getDraftOpinionDate());

            AppHttpUtils.postJson(this, OAServiceConfig.GET_SONG_GU_SHI, dto, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                    // Only a literal JSON boolean true counts as success. A JSON string "true"
                    // prints as "\"true\"" through toString and does not match; any other reply
                    // leaves the screen open without a message.
                    if ("true".equals(jsonPrimitive.toString())) {
                        // 成功后重新刷新详情页面的流转记录
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(SongGushiActivity_FZGWT.this, "发送成功");
                        // Disabled before finish so that no tap can start a second send while the
                        // activity closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (viewId == R.id.songgushi_save_btn) {
            // Saving needs only the opinion fragment, unlike sending, which also needs a selected
            // user.
            if (flowSendOpinionFragment == null) {
                return;
            }
            OACommonUtils.saveCurNodeOpinion(SongGushiActivity_FZGWT.this, passParams.getId(), passParams.getNodeId(), passParams.getNodeName(),
                    flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                            super.onSuccess(jsonPrimitive, jsonObject);
                            // A non-empty string reply is the saved opinion's id. It is stored
                            // back in the fragment so that a later save or send carries the same
                            // id.
                            if (!TextUtils.isEmpty(jsonPrimitive.getAsString())) {
                                flowSendOpinionFragment.setOpinionId(jsonPrimitive.getAsString());
                                ToastUtils.show(SongGushiActivity_FZGWT.this, "保存成功");
                                // 通知详情activity 意见内容
                                HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                // Sends the saved text to the detail screen so that it can show
                                // the new opinion.
                                event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtils.show(SongGushiActivity_FZGWT.this, "保存失败");
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject jsonObject) {
                            // Any failure path shows the same save-failed toast before deferring
                            // to the base handler.
                            ToastUtils.show(SongGushiActivity_FZGWT.this, "保存失败");
                            return super.onFail(jsonObject);
                        }

                        @Override
                        public boolean onSysFail(JsonObject jsonObject) {
                            ToastUtils.show(SongGushiActivity_FZGWT.this, "保存失败");
                            return super.onSysFail(jsonObject);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each known request code to the fragment that owns it; null fragments and
        // unknown codes are ignored.
        switch (requestCode) {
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
        }
    }
}
