/*
 * Runs a screen that takes back a flow item from a chosen user, with an opinion. The caller passes
 * the item and its list position, and gets RESULT_OK back on success. onCreate begins one fragment
 * transaction and then requests the take-back page. The success callback builds the opinion
 * fragment and the user-choice fragment from the response and commits them through that
 * transaction. The send button reads the chosen user and the opinion text from those fragments,
 * then posts the take-back. On success it posts refresh events, sets the result and finishes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackPageDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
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
 * 收回人员
 */
public class FlowTakeBackActivity extends CommonActivity {

    /**
     * 发送页面
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    /**
     * 发送人的fragment
     */
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    /**
     * 处理意见的fragment
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    /**
     * 公文/流程实体
     */
    private ExecutorDTO executorDTO;

    /**
     * Opinion list from the page response; it is handed to the opinion fragment.
     */
    private List<OpinionListDTO> listOpinion;

    /**
     * Position of the item in the caller's list, or -1 when the extra is missing; it is sent back
     * in OAListItemRefreshEvent.
     */
    private int listPosition;
    //fragment管理
    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and committed once, in the page request's success callback, which is where
     * both fragments are added.
     */
    private FragmentTransaction fTransaction;
    /**
     * Uses startActivityForResult with FLOW_SEND_REQUEST_CODE, so the calling activity receives
     * the RESULT_OK set after a successful take-back.
     */
    public static void startAction(Activity activity, ExecutorDTO item, int listPosition) {
        Intent intent = new Intent(activity, FlowTakeBackActivity.class);
        intent.putExtra("KEY_DATA", item);
        intent.putExtra("listPosition", listPosition);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_take_back);
        setCenterTitle("收回人员");
        // The item is read from the intent and every request below dereferences it, so callers
        // must always supply it through startAction.
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        mFragmentManager = getSupportFragmentManager();
        // The transaction must exist before initData runs, because the asynchronous success
        // callback adds fragments to it.
        fTransaction = mFragmentManager.beginTransaction();
        initView();
        initData();
        bindView();
    }

    private void bindView() {
        findViewById(R.id.flow_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Both fragments stay null until the page request succeeds, so a tap before then
                // does nothing.
                if (flowSendChooseUserFragment == null || flowSendOpinionFragment == null) {
                    return;
                }
                NodeUserDTO nodeUserDTO = flowSendChooseUserFragment.getNodeUserDTO();
                // No chosen user or a null opinion ends the click silently; only null is checked,
                // so an empty string is still sent.
                if (nodeUserDTO == null) {
                    return;
                }
                String content = flowSendOpinionFragment.getContent();
                if (content == null) {
                    return;
                }
                TakeBackParams params = new TakeBackParams();
                params.setId(executorDTO.getId());
                params.setInstanceId(executorDTO.getFlowInstanceId());
                // The id of the single user returned by the choice fragment becomes the take-back
                // target.
                params.setTakeBackUsers(nodeUserDTO.getUserId());
                params.setTitle(executorDTO.getTitle());
                params.setType(executorDTO.getType());
                params.setOpinionContent(content);
                AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.TAKE_BACK, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        // Refreshes the detail screen, then the row at listPosition in the list
                        // screen.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        OAListItemRefreshEvent event = new OAListItemRefreshEvent();
                        event.setPosition(listPosition);
                        EventBus.getDefault().post(event);
                        ToastUtils.show(mCommonContext, "发送成功");
                        setResult(RESULT_OK);
                        // Disabling the button keeps a further tap from posting again while the
                        // activity is closing.
                        findViewById(R.id.flow_send_bt).setEnabled(false);
                        finish();
                    }
                }, "");
            }
        });
    }

    private void initView() {

    }

    /**
     * 请求服务器数据
     */
    private void initData() {
        TakeBackParams params = new TakeBackParams();
        params.setInstanceId(executorDTO.getFlowInstanceId());
        params.setId(executorDTO.getId());
        params.setTitle(executorDTO.getTitle());
        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.TAKE_BACK_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object response, JsonObject jsonObject) {
                hideLoadingView();
                // The raw response is turned back into a JSON string and parsed into the page DTO.
                TakeBackPageDTO dto = GsonUtil.jsonToBean(response.toString(), TakeBackPageDTO.class);
                listOpinion = dto.getOpinionList();
                flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion,executorDTO);
                // Both fragments are placed in the same transaction so that they appear together.
                // commitAllowingStateLoss does not throw if the response arrives after the
                // activity's state was saved.
                fTransaction.show(flowSendOpinionFragment);
                fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                // The user-choice fragment gets its candidate users from the page response's node
                // user list.
                flowSendChooseUserFragment = FlowSendChooseUserFragment.newInstance("", false,dto.getNodeUserList());
                fTransaction.show(flowSendChooseUserFragment);
                fTransaction.replace(R.id.id_choose_user_fl,flowSendChooseUserFragment);
                fTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                // 这里可以添加个错误view
                hideLoadingView();
                // Hides the spinner before leaving error handling to the base handler; the same
                // applies to onFail.
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String errorMsg) {
                hideLoadingView();
                super.onFail(errorMsg);
            }
        });
    }


    /**
     * Results for request codes owned by a fragment are forwarded to that fragment, but only once
     * it exists. Every other code ends after the base call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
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
            default:
                break;
        }
    }
}
