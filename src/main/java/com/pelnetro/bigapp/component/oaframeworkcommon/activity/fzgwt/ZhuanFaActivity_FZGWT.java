/*
 * Lets the user forward the current workflow item to a next handler (转发). It posts the Intent's
 * params to the current-node-detail service. On success it places an opinion fragment, then looks
 * up the members of the logged-in user's department through the router and places a user-choice
 * fragment listing them. Send copies the chosen user's id and name, the opinion text and its date
 * into params and posts them to the forward service. A JSON true reply posts a detail refresh
 * event, shows a toast and closes the screen, and activity results are passed to the matching
 * fragment by request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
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

/**
 * 转发
 */

public class ZhuanFaActivity_FZGWT extends CommonActivity implements View.OnClickListener {


    private List<NodeUserDTO> currentNodeUser = new ArrayList<>();
    private Button sendBtn;
    private FragmentManager mFragmentManager;
    /**
     * Reassigned in getMember: the router callback starts its own transaction for the user-choice
     * fragment instead of reusing the one begun in initData.
     */
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private ZhuanFaParams params;  // 请求参数
    private List<OpinionListDTO> listOpinion; // 批示意见集合
    private int listPosition;
    private boolean hasModifyTime;
    private String draftOpinionDateStr;//保存的草稿箱编辑


    /**
     * The argument order differs from the transfer screen: position comes before hasModifyTime
     * here. The extra keys must still match the ones read in initView.
     */
    public static void startAction(Context context, ZhuanFaParams params, int position, boolean hasModifyTime, String draftOpinionDateStr) {
        Intent intent = new Intent(context, ZhuanFaActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", params);
        intent.putExtra("listPosition", position);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanfa);
        setCenterTitle("转发");
        initView();
        initData();
    }

    private void initView() {

         draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
         hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        params = (ZhuanFaParams) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        sendBtn = findViewById(R.id.zhuanfa_send_btn);


    }


    private void initData() {
        //获取fragment管理器
        mFragmentManager = getSupportFragmentManager();
        // Begun here and given the opinion fragment in the node-detail success callback; if that
        // request fails, the fragment is never placed.
        fTransaction = mFragmentManager.beginTransaction();
        sendBtn.setOnClickListener(this);


        //加载 "当前节点信息" 相关数据(下一节点，下一步办理人、审批意见，批示意见)
        showLoadingView();
        //节点的详细信息
        if (params==null){
            return;
        }
        // The response's opinion list seeds the opinion fragment, while the list of users to
        // choose from comes from the separate directory lookup in getMember.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL,params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject jsonObject) {
                hideLoadingView();
                if (data!=null){
                    FlowRevokeDTO resultDTO = GsonUtil.jsonToBean(data.toString(), FlowRevokeDTO.class);
                    listOpinion=resultDTO.getOpinionList();
                    // Node id and name come from curNodeId/curNodeName on this params type, where
                    // the transfer screen reads nodeId/nodeName.
                    ExecutorDTO dto=new ExecutorDTO();
                    dto.setId(params.getId());
                    dto.setCurNodeId(params.getCurNodeId());
                    dto.setCurNodeName(params.getCurNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion,dto,hasModifyTime,draftOpinionDateStr);
                    fTransaction.show(flowSendOpinionFragment);
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                    //加载“下一节点的办理人”

                    MobileLoginResultDTO infoDto = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(ZhuanFaActivity_FZGWT.this);
                    // Looks up members of the logged-in user's own department with type "1". The
                    // session's login info is cast to MobileLoginResultDTO, so the session must
                    // hold that type.
                    getMember(infoDto.getDeptId(), "1");
                    fTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public boolean onFail(JsonObject errorData) {
                hideLoadingView();
                return super.onFail(errorData);
            }
            @Override
            public boolean onSysFail(JsonObject errorData) {
                hideLoadingView();
                return super.onSysFail(errorData);
            }
        });

    }


    /**
     * 通过部门ID获取人员
     */
    private void getMember(String departmentId, String type) {
        // Both values are appended as they are, without URL encoding; a null departmentId is
        // appended as the text null.
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment" + "?departmentId=" + departmentId + "&type=" + type;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {
                // A null result produces an empty choice list rather than an error: list stays
                // null, the loop adds nothing, and the fragment still appears with no entries.
                Object obj = result.getData();
                List<GovEnterpriseUserListDTO> list = obj == null ? null : (List<GovEnterpriseUserListDTO>) GsonUtil.jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>() {
                }.getType());
                List<NodeUserDTO> nodeUserDTOS = new ArrayList<>();
                // Maps each directory entry to a NodeUserDTO, taking name as userName and id as
                // userId; no other fields are carried over.
                for (int i = 0; list != null && i < list.size(); i++) {
                    NodeUserDTO nodeUserDT = new NodeUserDTO();
                    nodeUserDT.setUserName(list.get(i).getName());
                    nodeUserDT.setUserId(list.get(i).getId());
                    nodeUserDTOS.add(nodeUserDT);
                }

                // A fresh transaction is started here. Any existing choice fragment is removed
                // first, so repeated callbacks leave a single instance in the container.
                fTransaction=mFragmentManager.beginTransaction();
                if (flowSendChooseUserFragment!=null){
                    fTransaction.remove(flowSendChooseUserFragment);
                  flowSendChooseUserFragment=null;
                }
                flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("下一个办理人",false,nodeUserDTOS);
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                // State loss is allowed for the same reason as the node-detail commit, since the
                // router may call back after state has been saved.
                fTransaction.commitAllowingStateLoss();
            }


        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.zhuanfa_send_btn:

                // Drops taps that PreventFastClickUtils reports as too quick, which limits
                // duplicate forward requests.
                if (PreventFastClickUtils.isFastClick())return;
                // 判断是否选择办理人
                if (flowSendChooseUserFragment == null || flowSendChooseUserFragment.getNodeUserDTO() == null)return;
                // Reached only once the choice fragment exists and reports a selected user;
                // otherwise the tap does nothing and shows no message.
                NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();

                //判断是否输入审批意见
                if (flowSendOpinionFragment.getContent()==null)return;
                // Both the id and the display name of the chosen handler go into params, together
                // with the opinion text and its last-edit date.
                params.setUserId(nodeUserDTO.getUserId());//下一个办理人的userid
                params.setUserName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());//下一个办理的姓名
                params.setOpinionContent(flowSendOpinionFragment.getContent());//审批意见
                params.setDate(flowSendOpinionFragment.getDraftOpinionDate());//最后修改意见日期

                AppHttpUtils.postJson(this, OAServiceConfig.GET_ZHUAN_FA, params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive data, JsonObject extra) {
                        // The test is the same as on the transfer screen: only a JSON boolean true
                        // counts, and any other reply leaves the screen open without a message.
                        if ("true".equals(data.toString())){
                            //刷新详情页面列表
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            ToastUtils.show(ZhuanFaActivity_FZGWT.this,"发送成功");
                            // Only the detail refresh event is posted here, with no
                            // OAListItemRefreshEvent, so listPosition is not sent back.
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
        // arrives while that fragment is null is dropped.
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
