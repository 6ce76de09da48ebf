/*
 * Sends a return of a document under transfer handling, started for result with an ExecutorDTO and
 * the caller's list position. onCreate reads the extras and begins a fragment transaction,
 * initView mounts the opinion fragment with no preset opinions, and initData wires the send button
 * to post the executor id with the typed content. A true answer posts an event that closes the
 * detail screen and an OAListItemRefreshEvent carrying the list position, then finishes; false
 * shows a failure toast and stays open.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DocSendBackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 移交办理中的退回
 */
public class DocumentTransferTuiHuiActivity extends CommonActivity {


    private FragmentManager mFragmentManager;
    /**
     * Begun in onCreate and committed once in initView.
     */
    private FragmentTransaction fTransaction;
    /**
     * Created in initView, so it is non-null for the send handler and onActivityResult.
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private ExecutorDTO executorDTO;

    /**
     * Request code startAction passes to startActivityForResult, so the caller's onActivityResult
     * is called with it when this screen closes.
     */
    public final static int FLOW_SEND_REQUEST_CODE = 10002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_transfer_tui_hui);
        setCenterTitle("退回");
        // Defaults to -1 when the extra is missing; the value is only forwarded in the list
        // refresh event.
        listPosition = getIntent().getIntExtra("listPosition",-1);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        // initView must run before initData because the click handler reads the fragment that
        // initView creates.
        initView();
        initData();
    }

    /**
     * Position of the item in the caller's list, sent back in OAListItemRefreshEvent so that list
     * can update the row.
     */
    private int listPosition;

    /**
     * 1，发送退回（包括填写意见列表）
     *
     * @param activity
     * @param executorDTO
     */
    public static void startAction(Activity activity, ExecutorDTO executorDTO,int position) {
        Intent intent = new Intent(activity, DocumentTransferTuiHuiActivity.class);
        intent.putExtra("KEY_DATA", executorDTO);
        intent.putExtra("listPosition",position);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    private void initView() {
        flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(new ArrayList<OpinionListDTO>(), executorDTO);
        flowSendOpinionFragment.setOpinionTitleName("退回意见");
        fTransaction.show(flowSendOpinionFragment);
        fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
        fTransaction.commitAllowingStateLoss();
    }

    private void initData() {
        findViewById(R.id.document_transfer_send_bt).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                String content = flowSendOpinionFragment.getContent();
                // Only null content stops the send, silently; an empty string is still posted.
                if (content == null) {
                    return;
                }
                DocSendBackParams docSendBackParams = new DocSendBackParams();
                docSendBackParams.setId(executorDTO.getId());
                docSendBackParams.setContent(content);
                AppHttpUtils.postJson(
                        mCommonActivity,
                        OAServiceConfig.POST_DOCUMENT_TRANSFER_TUI_HUI,
                        docSendBackParams,
                        new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                //发布事件
                                if (jsonPrimitive == null) {
                                    return;
                                }
                                if (jsonPrimitive.getAsBoolean()) {
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailFinshActivityEvent());

                                    OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                                    oaListItemRefreshEvent.setPosition(listPosition);
                                    EventBus.getDefault().post(oaListItemRefreshEvent);

                                    ToastUtils.show(mCommonContext, "退回成功");
                                    // Disabling the button before finish stops a second tap from
                                    // posting the return again.
                                    findViewById(R.id.document_transfer_send_bt).setEnabled(false);
                                    finish();
                                } else {
                                    ToastUtils.show(mCommonContext, "退回失败");
                                }

                            }
                        }, "");
            }
        });

    }

    // 将结果转交给FlowSendOpinionFragment处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the more-opinions result to the fragment that started that request.
        if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
