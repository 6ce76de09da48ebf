/*
 * Shows a forwarding screen for one workflow item. It first loads the current node's details to
 * build an opinion fragment. It then asks the router for members of the logged-in user's
 * department and builds a choose-user fragment from them. When the send button is pressed, it
 * posts the chosen user and the opinion text to the forwarding endpoint. The ZhuanFaParams read
 * from the intent is the body of both requests and is filled in with the user and opinion just
 * before sending. The two fragments are kept in fields so that onClick can read their selections
 * and onActivityResult can pass results on to them.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanFaParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZhuanFaActivity extends CommonActivity implements View.OnClickListener {
    private ZhuanFaParams params;

    private Button sendBtn;
    private List<NodeUserDTO> currentNodeUser = new ArrayList<>();
    /**
     * Stays null until the router callback in getMember builds it, and onClick returns early while
     * it is null, so sending is only possible after the member list has arrived.
     */
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private int listPosition;

    /**
     * Both extras are read back in initView under these same keys, so a key renamed here must also
     * be renamed there; the params object must be Serializable because it is read with
     * getSerializableExtra.
     */
    public static void startAction(Context context, ZhuanFaParams zhuanFaParams,int position) {
        Intent intent = new Intent(context, ZhuanFaActivity.class);
        intent.putExtra("KEY_DATA", zhuanFaParams);
        intent.putExtra("listPosition", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanfa);
        setCenterTitle("转发");
        initView();
        initData();
    }

    private void initView() {
        // Null when the activity is started without the KEY_DATA extra, in which case initData
        // stops before making any request; the position falls back to -1 when its extra is absent.
        params = (ZhuanFaParams) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition",-1);
        sendBtn = (Button) findViewById(R.id.zhuanfa_send_btn);
    }

    private FragmentManager mFragmentManager;
    /**
     * Holds whichever transaction was begun last: initData opens one for the opinion fragment, and
     * the member callback replaces it with a fresh one for the user fragment.
     */
    private FragmentTransaction fTransaction;
    private List<OpinionListDTO> listOpinion;

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        // Begun here but only committed inside the node-detail success callback, after the opinion
        // fragment has been added to it.
        fTransaction = mFragmentManager.beginTransaction();
        sendBtn.setOnClickListener(this);
        showLoadingView();
        if (params == null) {
            return;
        }
        // Posts the intent params as the JSON body; the reply's opinion list becomes the seed data
        // for the opinion fragment.
        AppHttpUtils.postJson(ZhuanFaActivity.this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject successDate, JsonObject objDate) {
                hideLoadingView();
                if (successDate != null) {
                    FlowRevokeDTO flowRevokeDTO = GsonUtil.jsonToBean(successDate.toString(), FlowRevokeDTO.class);
                    //意见列表
                    listOpinion = flowRevokeDTO.getOpinionList();
                    // The executor carries only the item id and the current node id and name taken
                    // from params, which gives the opinion fragment the node it is writing for.
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(params.getId());
                    executorDTO.setCurNodeId(params.getCurNodeId());
                    executorDTO.setCurNodeName(params.getCurNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    //需要回调
                    MobileLoginResultDTO mobileLoginResultDTO = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(ZhuanFaActivity.this);
                    // The logged-in user's department id, together with type "1", decides whose
                    // members are offered as the next handler; the session is expected to hold
                    // login info at this point.
                    getMember(mobileLoginResultDTO.getDeptId(), "1");

                    fTransaction.commitAllowingStateLoss();
                }
            }

            //失败
            @Override
            public boolean onFail(JsonObject errorMsg) {
                hideLoadingView();
                return super.onFail(errorMsg);
            }

            //系统异常
            @Override
            public boolean onSysFail(JsonObject errorMsg) {
                hideLoadingView();
                return super.onSysFail(errorMsg);
            }
        });
    }
    //获取组织人员
    private void getMember(String deptId, String type) {
        // Builds a router URI whose query carries the department id and type; the callback
        // receives the member list as data that is turned back into JSON through toString.
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + deptId + "&type=" + type;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
                Object obj = result.getData();
                // A null result gives an empty user list below rather than an error, so the
                // choose-user fragment is still shown, just with no one to pick.
                List<GovEnterpriseUserListDTO> listUser = obj == null ? null : GsonUtil.<List<GovEnterpriseUserListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>() {
                }.getType());
                List<NodeUserDTO> listNodeUser = new ArrayList<>();
                // Only the name and id of each member are copied, mapping the router's user shape
                // onto the NodeUserDTO the fragment expects.
                for (int i = 0; listUser != null && i < listUser.size(); i++
                        ) {
                    NodeUserDTO nodeUserDTO =new NodeUserDTO();
                    nodeUserDTO.setUserName(listUser.get(i).getName());
                    nodeUserDTO.setUserId(listUser.get(i).getId());
                    listNodeUser.add(nodeUserDTO);
                }
                // A new transaction is needed because the one from initData is committed
                // separately, and committing the same transaction twice throws.
                fTransaction = mFragmentManager.beginTransaction();
                // Drops any earlier user fragment so that repeated member loads leave a single
                // instance in the container.
                if (flowSendChooseUserFragment != null){
                    fTransaction.remove(flowSendChooseUserFragment);
                    flowSendChooseUserFragment = null;
                }
                flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("下一个办理人", false, listNodeUser);
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);

                fTransaction.commitAllowingStateLoss();
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zhuanfa_send_btn) {
            // Ignores the tap when isFastClick reports it came too soon after the previous one, so
            // a double tap does not send twice.
            if (PreventFastClickUtils.isFastClick()){
                return;
            }
            // Sending needs a chosen next handler; with none selected the tap does nothing and
            // shows no message.
            if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null){
                return;
            }
            if (flowSendOpinionFragment.getContent() == null) {
                return;
            }
            // The shared params object is changed in place, so the forwarding request carries the
            // latest selected user and typed opinion.
            params.setUserId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
            params.setUserName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
            params.setOpinionContent(flowSendOpinionFragment.getContent());
            AppHttpUtils.postJson(this, OAServiceConfig.GET_ZHUAN_FA, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive successDate, JsonObject objDate) {
                    // The reply is a JSON primitive, and only the literal true counts as success;
                    // any other value leaves the screen open with no message here.
                    if ("true".equals(successDate.toString())){
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(ZhuanFaActivity.this,"发送成功");
                        // Disabling the button before finish stops a second send from being
                        // triggered while the activity is closing.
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
            // Results of activities launched by the fragments arrive here and are routed by
            // request code to the fragment that asked, provided it has been created.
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
