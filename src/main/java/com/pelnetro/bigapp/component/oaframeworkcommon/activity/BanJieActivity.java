/*
 * Screen for finishing (办结) a flow item: it reads its request parameters from the launching
 * intent, asks the server for the current node's detail and places an opinion fragment built from
 * the returned opinion list. The send button copies the fragment's opinion text and id into the
 * same params object and posts it; on a true result it posts refresh events over EventBus and
 * closes. The save button stores only the opinion and keeps the id the server returns on the
 * fragment, so a later save or send carries it. Both buttons do nothing until the fragment exists,
 * which happens only after the detail request succeeds.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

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

/**
 * <p>Description: 办结<p>
 */
public class BanJieActivity extends CommonActivity implements View.OnClickListener {
    private Button saveBtn;
    private Button sendBtn;
    private FragmentManager mFragmentManager;
    /**
     * Begun in initView and committed only inside the detail request's success callback.
     */
    private FragmentTransaction fTransaction;
    private List<NodeUserDTO> nodeUserList;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private List<OpinionListDTO> listOpinion;
    /**
     * Launch parameters, also used as the request body for both the detail query and the send
     * call; send writes the opinion fields onto it before posting.
     */
    private BanJieParams params;
    /**
     * Index of the list row that opened this screen, sent back in OAListItemRefreshEvent; -1 when
     * the intent has no such extra.
     */
    private int listPosition;
    /**
     * Controls the save button's visibility; initView falls back to true when the extra is absent.
     */
    private boolean showSaveBtn;

    /**
     * 启动
     *
     * @param context 上下文
     * @param params  参数
     */
    public static void startAction(Context context,
                                   BanJieParams params,
                                   int listPosition) {
        // This variant adds no showSaveBtn extra, so the screen behaves like the four-argument
        // variant called with true.
        Intent starter = new Intent(context, BanJieActivity.class);
        starter.putExtra("KEY_DATA", params);
        starter.putExtra("listPosition", listPosition);
        context.startActivity(starter);
    }

    /**
     * 启动
     *
     * @param context 上下文
     * @param params  参数
     */
    public static void startAction(Context context, BanJieParams params,
                                   int listPosition, boolean showSaveBtn) {
        Intent starter = new Intent(context, BanJieActivity.class);
        starter.putExtra("KEY_DATA", params);
        starter.putExtra("listPosition", listPosition);
        starter.putExtra("showSaveBtn", showSaveBtn);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banjie);
        // initView must run first: it fills params and the buttons that initData reads.
        initView();
        initData();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        sendBtn = (Button) findViewById(R.id.banjie_send_btn);
        saveBtn = (Button) findViewById(R.id.banjie_save_btn);
        // These extra keys must match the ones written by both startAction methods.
        params = (BanJieParams) getIntent().getSerializableExtra("KEY_DATA");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", true);

        setCenterTitle(params.getButtonNameCn());
    }

    private void initData() {
        saveBtn.setVisibility(showSaveBtn ? View.VISIBLE : View.GONE);

        sendBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Each branch of the callback below hides this loading view again.
        showLoadingView();
        if (params == null) {
            return;
        }

        // The params object is posted as JSON, and the detail object in the response is mapped
        // onto FlowRevokeDTO.
        AppHttpUtils.postJson(this, OAServiceConfig.GET_CURRENT_NODE_DETAIL, params, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject detail, JsonObject result) {
                hideLoadingView();
                // A null detail leaves flowSendOpinionFragment null, so onClick keeps ignoring
                // both buttons.
                if (detail != null) {
                    FlowRevokeDTO data = GsonUtil.jsonToBean(detail.toString(),
                            FlowRevokeDTO.class);

                    listOpinion = data.getOpinionList();
                    // The executor tells the opinion fragment which record and node it belongs to,
                    // using values copied from the launch params.
                    ExecutorDTO executorDTO = new ExecutorDTO();
                    executorDTO.setId(params.getId());
                    executorDTO.setCurNodeId(params.getCurNodeId());
                    executorDTO.setCurNodeName(params.getCurNodeName());
                    flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);
                    fTransaction.show(flowSendOpinionFragment);
                    // replace swaps out whatever id_opinion_fl holds; commitAllowingStateLoss lets
                    // the commit run even if the response arrives after the activity state was
                    // saved, in which case the change is not restored.
                    fTransaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    fTransaction.commitAllowingStateLoss();

                }
            }

            @Override
            public boolean onFail(JsonObject result) {
                hideLoadingView();
                // Beyond hiding the loader, failures get the base handler's default treatment, and
                // its boolean is returned unchanged.
                return super.onFail(result);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                hideLoadingView();
                return super.onSysFail(result);
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before the detail request has built the fragment there is no opinion to read, so every
        // click is ignored.
        if (flowSendOpinionFragment == null) {
            return;
        }
        if (id == R.id.banjie_send_btn) {
            // Debounces quick repeated taps so the same finish request is not posted twice.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            // The opinion goes onto params itself, so the send body carries the record, node
            // fields and opinion together.
            params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
            params.setOpinionId(flowSendOpinionFragment.getOpinionId());
            AppHttpUtils.postJson(this,
                    OAServiceConfig.GET_BAN_JIE,
                    params,
                    new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject result) {
                            hideLoadingView();
                            // Gson's toString yields JSON text, so only an unquoted boolean true
                            // matches; a string primitive prints with quotes. Any other result
                            // leaves the screen open.
                            if ("true".equals(data.toString())) {
                                // One event asks the detail screen to reload; the other carries
                                // listPosition so the list can update that single row.
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                ToastUtils.show(BanJieActivity.this, "发送成功");

                                OAListItemRefreshEvent refreshEvent = new OAListItemRefreshEvent();
                                refreshEvent.setPosition(listPosition);
                                EventBus.getDefault().post(refreshEvent);
                                // Disabling before finish blocks another tap while the activity is
                                // closing.
                                sendBtn.setEnabled(false);
                                finish();
                            }
                        }
                    }, "");
        } else if (id == R.id.banjie_save_btn) {
            // Save posts only the opinion for the current node and does not finish the flow.
            OACommonUtils.saveCurNodeOpinion(this,
                    params.getId(),
                    params.getCurNodeId(),
                    params.getCurNodeName(),
                    flowSendOpinionFragment.getContentWithoutTip(),
                    flowSendOpinionFragment.getOpinionId(),
                    new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive data, JsonObject result) {
                    super.onSuccess(data, result);
                    // The returned string is the saved opinion's id; writing it back to the
                    // fragment makes a later save or send refer to the same opinion. An empty id
                    // counts as a failure.
                    if (!TextUtils.isEmpty(data.getAsString())) {
                        flowSendOpinionFragment.setOpinionId(data.getAsString());
                        ToastUtils.show(BanJieActivity.this, "保存成功");
                        HandleDetailActivity.ReceivingDetailOpinionEvent opinionEvent =
                                new HandleDetailActivity.ReceivingDetailOpinionEvent();
                        // Passes the saved text on so a listening screen can show the new opinion.
                        opinionEvent.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
                        EventBus.getDefault().post(opinionEvent);
                    } else {
                        ToastUtils.show(BanJieActivity.this, "保存失败");
                    }
                }

                @Override
                public boolean onFail(JsonObject result) {
                    ToastUtils.show(BanJieActivity.this, "保存失败");
                    return super.onFail(result);
                }

                @Override
                public boolean onSysFail(JsonObject result) {
                    ToastUtils.show(BanJieActivity.this, "保存失败");
                    return super.onSysFail(result);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10034 is passed on to the opinion fragment; other results stop at the
        // base class. A result that arrives before the page has loaded the fragment is dropped.
        if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
            flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
