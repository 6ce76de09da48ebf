/*
 * Lets the user write an opinion for the current workflow node, then either send it to the
 * GET_BAN_JIE service or save it as a draft. On start, the request parameters are read from the
 * launch intent and the current node's detail is posted to GET_CURRENT_NODE_DETAIL. Only when that
 * call succeeds is the opinion fragment built and placed into the layout. Both buttons do nothing
 * until then. A successful send broadcasts refresh events for the detail screen and for one list
 * row, then closes the screen. A successful save stores the returned opinion id on the fragment
 * and broadcasts the saved text.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FlowRevokeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BanJieActivity_JiangLe extends CommonActivity implements View.OnClickListener {

    private Button sendBtn;
    private Button saveBtn;

    /**
     * fragment管理器
     */
    private FragmentManager mFragmentManager;
    /**
     * Opened once in initView and committed later inside the detail callback, so it is kept as a
     * field rather than as a local.
     */
    private FragmentTransaction fTransaction;

    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    /**
     * Stays null until the node-detail request succeeds. onClick and onActivityResult test it
     * before touching it.
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    /**
     * Taken from the KEY_DATA extra. The same object is the body of both the detail request and
     * the send request, and the opinion fields are written into it just before sending.
     */
    private BanJieParams params;
    /**
     * Defaults to -1 when the extra is absent. It is passed on unchanged in OAListItemRefreshEvent
     * so the list can refresh that row.
     */
    private int listPosition;
    private boolean showSaveBtn;
    private List<OpinionListDTO> listOpinion;
    private List<NodeUserDTO> nodeUserList;

    /**
     * This overload sets no showSaveBtn extra, so initView's default of true applies and the save
     * button is shown.
     */
    public static void startAction(Context context, BanJieParams params, int listPosition) {
        Intent mIntent = new Intent(context, BanJieActivity_JiangLe.class);
        mIntent.putExtra("KEY_DATA", params);
        mIntent.putExtra("listPosition", listPosition);
        context.startActivity(mIntent);
    }

    /**
     * Same as the overload above, but the caller decides whether the save button is visible.
     */
    public static void startAction(Context context, BanJieParams params, int listPosition, boolean showSaveBtn) {
        Intent mIntent = new Intent(context, BanJieActivity_JiangLe.class);
        mIntent.putExtra("KEY_DATA", params);
        mIntent.putExtra("listPosition", listPosition);
        mIntent.putExtra("showSaveBtn", showSaveBtn);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banjie);
        // initView must run first, because initData reads the buttons, params and showSaveBtn that
        // it fills in.
        initView();
        initData();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        sendBtn = (Button) findViewById(R.id.banjie_send_btn);
        saveBtn = findViewById(R.id.banjie_save_btn);
        params = (BanJieParams) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // The default is true, so launches without this extra keep the save button.
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);
        setCenterTitle(params.getButtonNameCn());
    }

    private void initData() {
        // GONE rather than INVISIBLE, so a hidden save button takes no layout space.
        saveBtn.setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);
        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // The loading view stays up until one of the three callbacks below hides it.
        showLoadingView();
        if (params == null) {
            return;
        }
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject extra) {
                hideLoadingView();
                if (data != null) {
                    // The response is turned back into JSON text and parsed into FlowRevokeDTO.
                    // Only its opinion list is used here.
                    FlowRevokeDTO revokeDto = GsonUtil.jsonToBean(data.toString(), FlowRevokeDTO.class);
                    listOpinion = revokeDto.getOpinionList();
                    // Tells the fragment which document and node the opinion belongs to, copied
                    // from the launch parameters.
                    ExecutorDTO executorDto = new ExecutorDTO();
                    executorDto.setId(params.getId());
                    executorDto.setCurNodeId(params.getCurNodeId());
                    executorDto.setCurNodeName(params.getCurNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDto);
                    flowSendOpinionFragment.setNeedShowTip(false);
                    fTransaction.show(flowSendOpinionFragment);
                    // replace puts the fragment into id_opinion_fl. commitAllowingStateLoss lets
                    // the commit go through even if the response arrives after the activity state
                    // has been saved.
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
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
        int id = v.getId();
        // Guards both buttons: until the node detail has loaded there is no opinion to send or
        // save.
        if (flowSendOpinionFragment == null) {
            return;
        }
        if (id == R.id.banjie_send_btn) {
            // Only the send path is rate-limited, so a quick double tap cannot post the send
            // request twice.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // The opinion text without the fragment's tip text and its opinion id go into params,
            // so the send request carries the current opinion.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            AppHttpUtils.postJson(this, OAServiceConfig.GET_BAN_JIE, params,
                    new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject extra) {
                            hideLoadingView();
                            // Compares against the primitive's JSON text. A boolean true prints as
                            // "true"; a string value would print with quotes and not match.
                            if ("true".equals(data.toString())) {
                                // Two broadcasts go out: a general refresh for the detail screen,
                                // and a per-row refresh carrying listPosition.
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                ToastUtils.show(BanJieActivity_JiangLe.this, "发送成功");
                                OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                                oaListItemRefreshEvent.setPosition(listPosition);
                                EventBus.getDefault().post(oaListItemRefreshEvent);
                                // Disabled before finish, so no further tap can reach the button
                                // while the activity closes.
                                sendBtn.setEnabled(false);
                                finish();
                            }
                        }
                    }, "");
        } else if (id == R.id.banjie_save_btn) {
            // Saving goes through OACommonUtils, using the document id, node id and node name from
            // params plus the fragment's current text and opinion id.
            OACommonUtils.saveCurNodeOpinion(this, params.getId(), params.getCurNodeId(), params.getCurNodeName(), flowSendOpinionFragment.getContentWithoutTip(), flowSendOpinionFragment.getOpinionId(),
                    new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject extra) {
                            super.onSuccess(data, extra);
                            if (!TextUtils.isEmpty(data.getAsString())) {
                                // A non-empty result is stored as the fragment's opinion id. A
                                // later send then reads it through getOpinionId, and later saves
                                // presumably target the same opinion instead of creating another.
                                flowSendOpinionFragment.setOpinionId(data.getAsString());
                                ToastUtils.show(BanJieActivity_JiangLe.this, "保存成功");
                                // Sends the saved text to listeners, so screens showing the
                                // opinion can update without reloading.
                                HandleDetailActivity.ReceivingDetailOpinionEvent event = new HandleDetailActivity.ReceivingDetailOpinionEvent();
                                event.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                                EventBus.getDefault().post(event);
                            } else {
                                ToastUtils.show(BanJieActivity_JiangLe.this, "保存失败");
                            }
                        }

                        @Override
                        public boolean onFail(JsonObject object) {
                            ToastUtils.show(BanJieActivity_JiangLe.this, "保存失败");
                            return super.onFail(object);
                        }

                        @Override
                        public boolean onSysFail(JsonObject object) {
                            ToastUtils.show(BanJieActivity_JiangLe.this, "保存失败");
                            return super.onSysFail(object);
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment's more-opinion request code is forwarded. Other results are ignored.
        switch (requestCode) {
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
