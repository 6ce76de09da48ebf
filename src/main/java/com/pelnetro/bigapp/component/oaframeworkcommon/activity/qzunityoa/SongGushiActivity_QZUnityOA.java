/*
 * Lets the user write an opinion for the current flow node and send the affair to one chosen user,
 * with an optional SMS notice. startAction passes ZhuanBanParams, a title and a screen name as
 * extras. onCreate inflates the layout, initView reads the extras and binds views, and initData
 * wires the clicks and posts the params to GET_CURRENT_NODE_DETAIL. The reply fills an opinion
 * fragment and a user-choice fragment, which the save and send clicks read later. Save posts the
 * opinion and broadcasts it on EventBus; send posts SonggushiParams to GET_SONG_GU_SHI and, on
 * success, broadcasts a refresh and closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa;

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
import android.widget.Switch;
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
 *
 * Description:送股室
 */
public class SongGushiActivity_QZUnityOA extends CommonActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private Button sendBtn;
    private Button saveBtn;
    private ImageView addItem;
    private String mId;
    private String title;
    private String activityName;
    private SimpleMemberSelectAdapter adapter;
    private FragmentManager mFragmentManager;
    /**
     * Reassigned before each batch of fragment changes, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction fTransaction;
    /**
     * Holds the selected next user. It is null until the node detail reply arrives, and send does
     * nothing while it is null or has no selection.
     */
    private FlowSendChooseUserFragment flowSendChooseUserFragment;// 当前节点数据源
    /**
     * Source of the opinion text and saved opinion id for both save and send. It is null until the
     * node detail reply arrives.
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private List<OpinionListDTO> listOpinion;
    /**
     * Request body for GET_CURRENT_NODE_DETAIL, and the source of the current node id and name
     * used by save and send.
     */
    private ZhuanBanParams passParams;
    private TextView nextNodeTv;

    private View smsView;
    private Switch smsSwitch;
    /**
     * 当前路由-下一节点可选人员信息
     */
    private List<NodeUserDTO> currentNodeUser = new ArrayList<>();

    public static void startAction(Context context, ZhuanBanParams params,String title,String activityName) {
        Intent intent = new Intent(context, SongGushiActivity_QZUnityOA.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("activityName", activityName);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songgushi_qzunityoa);
        // initView, which runs next, replaces this with activityName, so the title shown is the
        // caller's button label.
        setCenterTitle("送股室");
        initView();
        initData();
    }

    private void initView(){
        // mId copies the params id, and the send request uses it as the affair id.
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
        smsView = findViewById(R.id.songgushi_sms_view);
        smsSwitch = findViewById(R.id.songgushi_sms_switch);


    }

    private void initData(){
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<>(),View.GONE, View.VISIBLE);
        recyclerView.setAdapter(adapter);

        // The SMS notice starts off. Send maps the switch state to "on" or "off".
        smsSwitch.setChecked(false);

        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        addItem.setOnClickListener(this);
        smsView.setOnClickListener(this);

        // The loading view stays up until one of the request callbacks below hides it.
        showLoadingView();
        if (passParams == null) {
            return;
        }

        // Shows the node name carried in the params.
        nextNodeTv.setText(passParams.getNodeName());


        AppHttpUtils.postJson(this,
                OAServiceConfig.GET_CURRENT_NODE_DETAIL, passParams, new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data, JsonObject response) {
                        hideLoadingView();
                        // 意见
                        if (data != null){
                            // The opinion list and parent department id come from the reply. The
                            // ExecutorDTO gives the opinion fragment the affair id and the current
                            // node id and name.
                            FlowRevokeDTO flowRevokeDTO = GsonUtil
                                    .jsonToBean(data.toString(), FlowRevokeDTO.class);
                            listOpinion = flowRevokeDTO.getOpinionList();
                            ExecutorDTO executorDTO = new ExecutorDTO();
                            executorDTO.setId(passParams.getId());
                            executorDTO.setCurNodeId(passParams.getNodeId());
                            executorDTO.setCurNodeName(passParams.getNodeName());
                            // One fresh transaction handles both fragments. replace clears
                            // whatever each container holds, and a single commitAllowingStateLoss
                            // applies both, without throwing if the reply arrives after the
                            // activity state is saved.
                            fTransaction = mFragmentManager.beginTransaction();
                            flowSendOpinionFragment = FlowSendOpinionFragment
                                    .newInstance(listOpinion, executorDTO);
                            flowSendOpinionFragment.setNeedShowTip(false);
                            fTransaction.show(flowSendOpinionFragment);
                            fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);


                            // The user-choice fragment starts with an empty title and the
                            // currentNodeUser list. It also receives the reply's parentDeptId as
                            // its appointed department id.
                            flowSendChooseUserFragment = FlowSendChooseUserFragment
                                    .newInstance("", false, currentNodeUser);

                            flowSendChooseUserFragment.setAppointDeptId(flowRevokeDTO.getParentDeptId());
                            fTransaction.show(flowSendChooseUserFragment);
                            fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                            fTransaction.commitAllowingStateLoss();

                        }else {
                            showErrorView();
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject response) {
                        // Both failure paths hide the loading view, show the error view and return
                        // whatever the base handler returns.
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(response);
                    }

                    @Override
                    public boolean onSysFail(JsonObject response) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(response);
                    }
                });

    }

    /**
     * Asks a router component for a department's members through a URI whose query carries
     * departmentId and type. It then swaps in a new user-choice fragment that lists them.
     */
    private void getMember(String departmentId, String type){
        // 根据部门ID获取人员
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + departmentId +
                "&type=" + type;

        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {

                List<GovEnterpriseUserListDTO> list = GsonUtil.jsonToBean(result.getData().toString(), new
                        TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());

                // Maps each returned user to a NodeUserDTO, name to userName and id to userId,
                // keeping the original order.
                List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
                for (int i = 0;i < list.size(); i++){
                    NodeUserDTO nodeUserDTO = new NodeUserDTO();
                    nodeUserDTO.setUserName(list.get(i).getName());
                    nodeUserDTO.setUserId(list.get(i).getId());
                    nodeUserDTOList.add(nodeUserDTO);
                }

                fTransaction = mFragmentManager.beginTransaction();

                // The old fragment is removed in the same transaction before the new one is added,
                // so the container ends up holding only the new list titled 选择人员.
                if (flowSendChooseUserFragment != null) {
                    fTransaction.remove(flowSendChooseUserFragment);
                    flowSendChooseUserFragment = null;
                }

                flowSendChooseUserFragment = FlowSendChooseUserFragment
                        .newInstance("选择人员", false, nodeUserDTOList);
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.add(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                fTransaction.commitAllowingStateLoss();

            }
        });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Save needs the opinion fragment, so it does nothing until the node detail reply has
        // arrived.
        if (viewId == R.id.songgushi_save_btn) {
                if (flowSendOpinionFragment == null) {
                    return;
                }
                OACommonUtils.saveCurNodeOpinion(SongGushiActivity_QZUnityOA.this,
                        passParams.getId(), passParams.getNodeId(),
                        passParams.getNodeName(),
                        flowSendOpinionFragment.getContentWithoutTip(),
                        flowSendOpinionFragment.getOpinionId(),
                        new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive data, JsonObject response) {
                                super.onSuccess(data, response);
                                // The reply is the saved opinion id. A non-empty id is stored back
                                // into the fragment, so later saves and the send refer to the same
                                // opinion, and the opinion text is posted on EventBus as a
                                // ReceivingDetailOpinionEvent. An empty id is shown as a failure.
                                if (!TextUtils.isEmpty(data.getAsString())) {
                                    flowSendOpinionFragment.setOpinionId(data.getAsString());
                                    ToastUtils.show(SongGushiActivity_QZUnityOA.this, "保存成功");
                                    HandleDetailActivity.ReceivingDetailOpinionEvent event = new
                                            HandleDetailActivity.ReceivingDetailOpinionEvent();
                                    event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                    EventBus.getDefault().post(event);
                                } else {
                                    ToastUtils.show(SongGushiActivity_QZUnityOA.this, "保存失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject response) {
                                // Business failures and system failures both show the failure
                                // toast and then defer to the base handler.
                                ToastUtils.show(SongGushiActivity_QZUnityOA.this, "保存失败");
                                return super.onFail(response);
                            }

                            @Override
                            public boolean onSysFail(JsonObject response) {
                                ToastUtils.show(SongGushiActivity_QZUnityOA.this, "保存失败");
                                return super.onSysFail(response);
                            }
                        });

        } else if (viewId == R.id.zhuanban_send_btn) {
                // Repeated quick taps are dropped, and nothing is sent until a user has been
                // selected.
                if (PreventFastClickUtils.isFastClick())
                    return;

                if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null) {

                    return;
                }

                // The request combines the selected user, the current node from passParams, the
                // fragment's opinion text and id, the title, and the SMS switch as on or off.
                SonggushiParams songgushiParams = new SonggushiParams();
                songgushiParams.setId(mId);
                songgushiParams.setNextUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
                songgushiParams.setNextUserName(flowSendChooseUserFragment.getNodeUserDTO().
                        getUserName());
                songgushiParams.setTitle(title);
                songgushiParams.setCurNodeId(passParams.getNodeId());
                songgushiParams.setCurNodeName(passParams.getNodeName());
                songgushiParams.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                songgushiParams.setOpinionId(flowSendOpinionFragment.getOpinionId());
                songgushiParams.setSwitchSms(smsSwitch.isChecked() ? "on" : "off");

                AppHttpUtils.postJson(this, OAServiceConfig.GET_SONG_GU_SHI, songgushiParams,
                        new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive data, JsonObject response) {
                                // Only a reply that prints as true counts as success. A refresh
                                // event then goes out on EventBus, the button is disabled so it
                                // cannot send twice, and the screen closes. Any other reply leaves
                                // the screen as it is.
                                if ("true".equals(data.toString())) {
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

                                    ToastUtils.show(SongGushiActivity_QZUnityOA.this, "发送成功");
                                    sendBtn.setEnabled(false);
                                    SongGushiActivity_QZUnityOA.this.finish();
                                }
            }
        }, "");

        } else if (viewId == R.id.songgushi_sms_view) {
                // Tapping the row flips the switch to its opposite state.
                if (smsSwitch.isChecked()){
                    smsSwitch.setChecked(false);
                }else {
                    smsSwitch.setChecked(true);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Routes each result by request code to the fragment that started the request. If that
        // fragment does not exist, the result is dropped.
        if (requestCode == FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE && flowSendChooseUserFragment != null) {
            // 选择人员返回
            flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null){
            // 意见返回
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
