/*
 * Loads the current node's detail for the item passed in as ZhuanBanParams, then attaches an
 * opinion fragment and a user-picker fragment. The send button posts the chosen user and the
 * opinion to GET_SONG_GU_SHI. The save button stores only the opinion through OACommonUtils. Both
 * fragments stay null until the detail request succeeds, so both click paths return early before
 * then. Successful send and save are announced over EventBus to HandleDetailActivity listeners.
 * getMember rebuilds the picker from a department's members fetched through the ACRouter client.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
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

/**
 * @describe 送股室
 */
public class SongGushiActivity extends CommonActivity implements View.OnClickListener {

    private ImageView addItem;
    private RecyclerView recyclerView;

    private SimpleMemberSelectAdapter adapter;

    private Button sendBtn;
    private Button saveBtn;
    private TextView nextNodeTv;

    /**
     * Read from the "KEY_DATA" extra. Supplies the id, node id and node name used by the detail
     * request, by send and by save.
     */
    private ZhuanBanParams passParams;
    /**
     * Copy of passParams' id, sent as the send request's id.
     */
    private String mId;
    /**
     * Only forwarded in the send parameters. The screen title comes from activityName instead.
     */
    private String title;
    private String activityName;

    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    // 当前环节执行人可见列表
    private List<NodeUserDTO> currentNodeUser = new ArrayList<>();
    private FlowSendOpinionFragment flowSendOpinionFragment;
    // 意见
    private List<OpinionListDTO> listOpinion;

    /**
     * The keys "KEY_DATA", "activityName" and "title" must match the ones initView reads.
     */
    public static void startAction(Context context,ZhuanBanParams params,String title,String activityName){
        Intent intent = new Intent(context,SongGushiActivity.class);
        intent.putExtra("KEY_DATA",params);
        intent.putExtra("activityName",activityName);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songgushi);
        // Overridden in initView by the activityName extra.
        setCenterTitle("送股室");
        // Order matters: initData uses the views and passParams that initView sets up.
        initView();
        initData();
    }


    private void initView(){
        passParams = (ZhuanBanParams) getIntent().getSerializableExtra("KEY_DATA");
        mId = passParams.getId();
        title = getIntent().getStringExtra("title");
        activityName = getIntent().getStringExtra("activityName");
        setCenterTitle(activityName);

        addItem = findViewById(R.id.zhuanban_add_item);
        recyclerView = findViewById(R.id.zhuanban_rv);
        sendBtn = findViewById(R.id.zhuanban_send_btn);
        saveBtn = findViewById(R.id.songgushi_save_btn);
        nextNodeTv = findViewById(R.id.next_ndoe_name_tv);
    }

    private void initData(){
        mFragmentManager = getSupportFragmentManager();
        // This transaction is replaced in the success callback before anything is committed.
        fTransaction = mFragmentManager.beginTransaction();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter =new SimpleMemberSelectAdapter(R.layout.item_member
                ,new ArrayList<>(),View.GONE,View.VISIBLE);
        recyclerView.setAdapter(adapter);
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);
        // Hidden again in every callback of the detail request below.
        showLoadingView();
        // 获取意见 和用户
        if (passParams == null) {
            return;
        }
        nextNodeTv.setText(passParams.getNodeName());

        // The intent parameters themselves are posted as the request body.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, passParams,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject object, JsonObject extra) {
                        hideLoadingView();
                        if (object != null) {
                            // The whole response is parsed into FlowRevokeDTO, and its opinion
                            // list seeds the opinion fragment.
                            FlowRevokeDTO flowRevokeDTO = GsonUtil.jsonToBean(object.toString(), FlowRevokeDTO.class);
                            listOpinion = flowRevokeDTO.getOpinionList();

                            // The executor is assembled from the intent parameters (id, node id,
                            // node name) for the opinion fragment.
                            ExecutorDTO executorDTO = new ExecutorDTO();
                            executorDTO.setId(passParams.getId());
                            executorDTO.setCurNodeId(passParams.getNodeId());
                            executorDTO.setCurNodeName(passParams.getNodeName());

                            // A new transaction is needed because a FragmentTransaction can be
                            // committed only once.
                            fTransaction = mFragmentManager.beginTransaction();
                            flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);

                            fTransaction.show(flowSendOpinionFragment);
                            //添加意见fragment
                            fTransaction
                                    .replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                            //添加选择用户fragment
                            flowSendChooseUserFragment = FlowSendChooseUserFragment
                                    .newInstance("", false, currentNodeUser);

                            // The response's parentDeptId is passed to the picker before the
                            // picker is attached.
                            flowSendChooseUserFragment.setAppointDeptId(flowRevokeDTO.getParentDeptId());

                            fTransaction.show(flowSendChooseUserFragment);
                            fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);

                            // A single commit attaches both fragments together.
                            fTransaction.commitAllowingStateLoss();
                        } else {
                            // With no body, both fragments stay null, so send and save return
                            // early.
                            showErrorView();
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(errorResponse);
                    }
                });
    }

    /**
     * Asks the router client for a department's members. The callback maps each member's name and
     * id into a NodeUserDTO and swaps the picker for one listing them. For example, three returned
     * members give a picker with three entries titled "选择人员".
     */
    private void getMember(String departmentId, String type) {

        // departmentId and type are appended directly as query values of the router URI.
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + departmentId + "&type=" + type;
        ACUri acUri = new ACUri(url);
        ACRouter.getACRouter().getmClient().invoke(SongGushiActivity.this, acUri, new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
                List<GovEnterpriseUserListDTO> governMenberInfor = GsonUtil.jsonToBean(result.getData().toString(),
                        new TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());
                List<NodeUserDTO> nodeUsers = new ArrayList<>();
                for (int i = 0; i < governMenberInfor.size(); i++) {
                    NodeUserDTO node = new NodeUserDTO();
                    node.setUserName(governMenberInfor.get(i).getName());
                    node.setUserId(governMenberInfor.get(i).getId());
                    nodeUsers.add(node);
                }

                // A new transaction, since the one held in the field may already have been
                // committed.
                fTransaction = mFragmentManager.beginTransaction();

                // The old picker is removed first. Unlike replace, add would otherwise stack a
                // second picker in id_choose_user_fl.
                if (flowSendChooseUserFragment != null) {
                    fTransaction.remove(flowSendChooseUserFragment);
                    flowSendChooseUserFragment = null;
                }
                flowSendChooseUserFragment = FlowSendChooseUserFragment
                        .newInstance("选择人员", false, nodeUsers);
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.add(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                fTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Send is ignored on fast repeat taps, when no user is chosen, or when no opinion content
        // is available.
        if (id == R.id.zhuanban_send_btn) {// 发送
                if (PreventFastClickUtils.isFastClick()) {
                    return;
                }
                if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null) {
                    return;
                } if (flowSendOpinionFragment == null || flowSendOpinionFragment.getContent() == null) {
                    return;
                }
                SonggushiParams songgushiParams = new SonggushiParams();
                songgushiParams.setId(mId);
                songgushiParams.setNextUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
                songgushiParams.setNextUserName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
                songgushiParams.setTitle(title);
                songgushiParams.setCurNodeId(passParams.getNodeId());
                songgushiParams.setCurNodeName(passParams.getNodeName());
                songgushiParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                // The opinion id the fragment holds, which is set after a successful save, so a
                // sent opinion can refer to the saved one.
                songgushiParams.setOpinionId(flowSendOpinionFragment.getOpinionId());

                AppHttpUtils.postJson(SongGushiActivity.this, OAServiceConfig.GET_SONG_GU_SHI, songgushiParams,
                        new AppHttpResultHandler<JsonPrimitive>(){
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject extra) {
                        // Only an exact "true" reply is handled. Any other reply leaves the screen
                        // as is, with no message.
                        if("true".equals(jsonPrimitive.toString())){
                            // Tells detail-screen subscribers to refresh before this screen
                            // closes.
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            ToastUtils.show(SongGushiActivity.this, "发送成功");
                            sendBtn.setEnabled(false);
                            finish();
                        }
                    }
                }, "");

        } else if (id == R.id.songgushi_save_btn) {// 保存
                // Saving needs only the opinion fragment, not a chosen user.
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(SongGushiActivity.this, passParams.getId(), passParams.getNodeId(),
                        passParams.getNodeName(), flowSendOpinionFragment.getContentWithoutTip(),
                        flowSendOpinionFragment.getOpinionId(), new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive messageId, JsonObject extra) {
                                super.onSuccess(messageId, extra);
                                // A non-empty id is stored back into the fragment so later saves
                                // and sends carry it. The saved text is then broadcast as a
                                // ReceivingDetailOpinionEvent.
                                if (!TextUtils.isEmpty(messageId.getAsString())) {
                                    flowSendOpinionFragment.setOpinionId(messageId.getAsString());
                                    ToastUtils.show(SongGushiActivity.this, "保存成功");
                                    HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                    event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastUtils.show(SongGushiActivity.this, "保存失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject errorResponse) {
                                // Shows the save-failure toast before the default failure handling
                                // runs.
                                ToastUtils.show(SongGushiActivity.this, "保存失败");
                                return super.onFail(errorResponse);
                            }

                            @Override
                            public boolean onSysFail(JsonObject errorResponse) {
                                ToastUtils.show(SongGushiActivity.this, "保存失败");
                                return super.onSysFail(errorResponse);
                            }
                        });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE://选择用户
                // Guarded because the picker does not exist until the detail request has
                // succeeded.
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST://意见
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }
}
