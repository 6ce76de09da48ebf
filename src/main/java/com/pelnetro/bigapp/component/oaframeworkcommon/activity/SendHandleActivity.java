/*
 * Lets the user pick one flow type for an affairs record and submit it. After the view is set up,
 * the record, its type and its "title" field are read from the intent. A search request with those
 * values fills a single-choice list. Confirming the checked row posts its item id together with
 * the title, record id and type. On a "true" answer, the screen broadcasts a refresh for the list
 * row it was opened from and a finish event for the detail screen, then closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SendHandlerTypeListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DoInitFlowDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DoInitFlowListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SearchSnedHandListParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SendHanleerParam;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择交办类型
 */
public class SendHandleActivity extends CommonActivity {
    private RecyclerView senderHanderSelectRv;
    AffairsDetailDTO affairsDetailDTO = null;
    String title = "";
    String type = "";
    DoInitFlowListDTO selectDto;
    List<DoInitFlowListDTO> doInitFlowListDTOS = null;
    private TextView rightFit;
    /**
     * The position of the row in the calling list, or -1 when the extra is absent. It is sent in
     * the refresh event after a successful submit.
     */
    private int listPosition;

    public static String DTOtag = "dto";
    public static String TYPE = "type";

    /**
     * The listPosition extra is read back under the literal "listPosition" key in iniView.
     */
    public static void startAction(Activity activity, AffairsDetailDTO affairsDetailDTO, String type, int listPosition) {
        Intent intent = new Intent(activity, SendHandleActivity.class);
        intent.putExtra(DTOtag, affairsDetailDTO);
        intent.putExtra(TYPE, type);
        intent.putExtra("listPosition", listPosition);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_handle);
        // iniView only reads listPosition and binds views. initData must still run before
        // searchList, because the search uses affairsDetailDTO, title and type.
        iniView();
        initData();
        searchList();
    }

    /**
     * The title is "" when the record has no "title" field, and it is sent as is.
     */
    private void searchList() {
        SearchSnedHandListParams params = new SearchSnedHandListParams(affairsDetailDTO.getId(), title, type);
        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject originalJson) {
                super.onSuccess(result, originalJson);
                // The result's string form is parsed as JSON into the flow list and handed to
                // refreshView.
                DoInitFlowDTO doInitFlowDTO = GsonUtil.jsonToBean(result.toString(), DoInitFlowDTO.class);
                refreshView(doInitFlowDTO);
            }

            @Override
            public boolean onSysFail(JsonObject originalJson) {
                return super.onSysFail(originalJson);
            }

            @Override
            public boolean onFail(JsonObject originalJson) {
                return super.onFail(originalJson);
            }
        };
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.SEN_HANDLER_TYPE_LIST_URL, params, appHttpResultHandler, "正在查询,请稍后");
    }

    private void iniView() {
        setCenterTitle("请选择流程");
        // Reads the position extra here rather than in initData, so it is set before any submit
        // can happen.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        senderHanderSelectRv = (RecyclerView) findViewById(R.id.oa_send_handler_select_list);
        senderHanderSelectRv.setLayoutManager(new LinearLayoutManager(mCommonContext));
        rightFit = (TextView) findViewById(R.id.right_menu);
        rightFit.setText(R.string.config);
        rightFit.setVisibility(View.VISIBLE);
        rightFit.setTextColor(getResources().getColor(R.color.colorWhite));
        rightFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does nothing until a row is checked, because selectDto is null until
                // then.
                if (selectDto == null) {
                    return;
                }
                SendHanleerParam param = new SendHanleerParam(selectDto.getItemUnid(), title, affairsDetailDTO.getId());
                param.setType(type);
                submit(param);
            }
        });
    }

    /**
     * Repeated fast taps are dropped. The request uses an empty loading message, which success
     * hides with hideLoadingView.
     */
    public void submit(SendHanleerParam param) {
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject originalJson) {
                super.onSuccess(result, originalJson);
                SendHandleActivity.this.hideLoadingView();
                // A success toast and the events are only produced when the result's string form
                // is "true". Refresh type 0 is sent with the stored list position.
                if ("true".equals(result.toString())) {
                    OAListItemRefreshEvent oaListRefreshEvent = new OAListItemRefreshEvent();
                    oaListRefreshEvent.setRefreshType(0);
                    oaListRefreshEvent.setPosition(listPosition);
                    EventBus.getDefault().post(oaListRefreshEvent);
                    ToastUtils.show(SendHandleActivity.this, getString(R.string.sendsuccess));
                    rightFit.setEnabled(false);
                    finish();
                    // This is posted after finish() so the detail screen can close as well.
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailFinshActivityEvent());
                } else {
                    ToastUtils.show(SendHandleActivity.this, "发送失败");
                }
            }
        };
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.SEN_HANDLER_URL, param, appHttpResultHandler, "");
    }

    private void initData() {
        Intent intent = getIntent();
        affairsDetailDTO = (AffairsDetailDTO) intent.getSerializableExtra(DTOtag);
        type = intent.getStringExtra(TYPE);
        // title keeps its "" default when the field list is null or has no "title" field. Only the
        // first match is used.
        List<BaseFieldItem> fieldList = affairsDetailDTO.getFieldList();
        if (fieldList != null) {
            for (BaseFieldItem baseFieldItem : fieldList) {
                if ("title".equals(baseFieldItem.getFieldName())) {
                    title = baseFieldItem.getFieldValue();
                    break;
                }
            }
        }
    }

    /**
     * Each call builds a new adapter. The check state is stored on the list items themselves, so
     * it is shared between the adapter and this callback.
     */
    public void refreshView(final DoInitFlowDTO doInitFlowDTO) {
        doInitFlowListDTOS = doInitFlowDTO.getItemList();
        final SendHandlerTypeListAdapter sendHandlerTypeListAdapter = new SendHandlerTypeListAdapter(R.layout.item_select_target, doInitFlowListDTOS);
        sendHandlerTypeListAdapter.setClick(new SendHandlerTypeListAdapter.SendHandlerTypeListIntemClick() {
            @Override
            public void callBack(DoInitFlowListDTO doInitFlowListDTO) {
                // A tap checks the tapped row and unchecks the others, or unchecks a checked row.
                // selectDto is the checked row, or null when none is checked, so confirm sends
                // only the row shown as checked.
                if (doInitFlowListDTO.isCheck()) {
                    doInitFlowListDTO.setCheck(false);
                    selectDto = null;
                } else {
                    for (DoInitFlowListDTO item : doInitFlowListDTOS) {
                        item.setCheck(false);
                    }
                    doInitFlowListDTO.setCheck(true);
                    selectDto = doInitFlowListDTO;
                }
                sendHandlerTypeListAdapter.notifyDataSetChanged();
            }
        });
        senderHanderSelectRv.setAdapter(sendHandlerTypeListAdapter);
    }
}
