/*
 * Loads the take-back data for one flow item, lets the user pick a person and write an opinion,
 * then posts the take-back and closes. onCreate reads the item from the intent and opens one
 * fragment transaction. initData posts TAKE_BACK_PAGE and fills that transaction with an opinion
 * fragment and a user-picker fragment built from the reply. The send button reads both fragments,
 * posts TAKE_BACK, broadcasts refresh events, sets RESULT_OK and finishes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackPageDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.TakeBackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 收回人员
 *
 */
public class FlowTakeBackActivity_FZGWT extends CommonActivity {

    /**
     * Request code returned to the caller's onActivityResult. FlowTuiHuiActivity_FZGWT uses the
     * same value 10002, so a caller that starts both cannot tell them apart by code alone.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;

    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    /**
     * Read from the "KEY_DATA" extra and dereferenced by initData and the send handler, so the
     * activity must be started with a non-null item, as startAction does.
     */
    private ExecutorDTO executorDTO;
    private boolean hasModifyTime;
    private String draftOpinionDateStr;
    private List<OpinionListDTO> listOpinion;

    /**
     * Begun in onCreate and committed in initData's success callback. A FragmentTransaction can be
     * committed only once, so that callback must run once per transaction.
     */
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    /**
     * Row index echoed in OAListItemRefreshEvent; it is -1 only when the "listPosition" extra is
     * missing.
     */
    private int listPosition;

    /**
     * Puts the extras under the keys onCreate reads and starts this activity for a result, so the
     * caller sees RESULT_OK after a successful send.
     */
    public static void startAction(Activity mContext, ExecutorDTO executorDTO, int position, boolean hasModifyTime, String draftOpinionDateStr) {
        Intent mIntent = new Intent(mContext, FlowTakeBackActivity_FZGWT.class);
        mIntent.putExtra("KEY_DATA", executorDTO);
        mIntent.putExtra("listPosition", position);
        mIntent.putExtra("hasModifyTime", hasModifyTime);
        mIntent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        mContext.startActivityForResult(mIntent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_take_back);

        setCenterTitle("收回人员");
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime", false);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        // bindView attaches the send handler right away, but the handler returns early until
        // initData's reply has created both fragments.
        initView();
        initData();
        bindView();
    }



    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A click also does nothing when no user is chosen or when the opinion fragment
                // returns null content.
                if (flowSendChooseUserFragment == null || flowSendOpinionFragment == null) return;
                NodeUserDTO choszeUser = flowSendChooseUserFragment.getNodeUserDTO();
                if(choszeUser == null) return;
                String content = flowSendOpinionFragment.getContent();
                if(content == null) return;
                final TakeBackParams params = new TakeBackParams();
                params.setId(executorDTO.getId());
                params.setInstanceId(executorDTO.getFlowInstanceId());
                params.setTakeBackUsers(choszeUser.getUserId());
                params.setTitle(executorDTO.getTitle());
                params.setType(executorDTO.getType());
                params.setOpinionContent(content);
                params.setDate(flowSendOpinionFragment.getDraftOpinionDate());
                AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.TAKE_BACK, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject respnseJson) {
                        // One event targets the detail screen; the other carries listPosition so
                        // the list can refresh that row.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent mOAListItemRefreshEvent = new OAListItemRefreshEvent();
                        mOAListItemRefreshEvent.setPosition(listPosition);
                        EventBus.getDefault().post(mOAListItemRefreshEvent);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(Activity.RESULT_OK);// 通知来源页面刷新
                        // A disabled view gets no further clicks while finish() takes effect.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        finish();
                    }
                }, "");
            }
        });
    }

    private void initData() {
        TakeBackParams params = new TakeBackParams();
        params.setInstanceId(executorDTO.getFlowInstanceId());
        params.setId(executorDTO.getId());
        params.setTitle(executorDTO.getTitle());
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.TAKE_BACK_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject respnseJson) {
                hideLoadingView();
                // Its opinion list feeds the opinion fragment and its node-user list feeds the
                // picker, and both fragments are placed in one transaction.
                TakeBackPageDTO takeBackPageDTO = GsonUtil.jsonToBean(result.toString(), TakeBackPageDTO.class);
                listOpinion = takeBackPageDTO.getOpinionList();//意见列表


                // show is called before replace on the same transaction, and both fragments go in with
                // one commit.
                flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO, hasModifyTime, draftOpinionDateStr);
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("",false, takeBackPageDTO.getNodeUserList());
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl, flowSendChooseUserFragment);
                // commitAllowingStateLoss lets the commit proceed even if the reply arrives after
                // the activity's state was saved.
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject respnseJson) {
                // Both failure paths hide the loading view before deferring to the base handler,
                // so the spinner from initData does not stay up.
                hideLoadingView();
                return super.onSysFail(respnseJson);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingView();
                super.onFail(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens opened by the fragments report back to this activity. Each known request code is
        // routed to its fragment, and is dropped if that fragment does not exist yet.
        switch (requestCode){
            case FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE:// choose user
                if (flowSendChooseUserFragment != null) {
                    flowSendChooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST:// opinion
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Nothing to set up here; the views used in this activity are reached by id or through the
     * fragments.
     */
    private void initView() {

    }
}
