/*
 * Opens and drives an affair detail screen for this OA variant, on top of the shared
 * HandleDetailActivity. Each static starter packs an affair id and list position, plus some of
 * document type, button list, custom params, key data, leave flag and extraParams, into Intent
 * extras under fixed keys, then starts this activity. onCreate turns the extraParams extra into a
 * key-value map, and initAdapter builds the variant adapter from the inherited affair and document
 * type. doBtnOperateReal handles two button page modes itself: transfer opens
 * SongGushiActivity_QZUnityOA, and opinion approval opens an editor or posts the approval
 * directly. Every other mode goes to the base class.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.YiJianQianPiActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa.HandleDetailAdapter_QZUnityOA;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandleDetailActivity_QZUnityOA extends HandleDetailActivity {


    /**
     * Pairs parsed from the extraParams extra in onCreate. onCreate always assigns a new map, so
     * it is empty, not null, when that extra is null or empty.
     */
    private Map<String, String> extraParamsHashMap;

    /**
     * Shortest form: fills in OAInnochinaServiceConfig.RECEIVTYPE as the document type and
     * delegates. The screen then opens with no button list and no extraParams.
     */
    public static void startAction(final Activity context,
                                   String documentId,
                                   int listPosition,
                                   String affairsListDTO) {

        startAction(context, documentId, OAInnochinaServiceConfig.RECEIVTYPE, listPosition, affairsListDTO);
    }

    public static void startAction(final Activity context,
                                   String documentId,
                                   int documentType,
                                   int listPosition,
                                   String affairsListDTO) {

        // The cast picks the ArrayList<FunctionButton> overload. A bare null would be ambiguous,
        // because another overload takes a String params at the same position.
        startAction(context, documentId, documentType, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO);
    }



    /**
     * Same as the five-argument starter but also carries extraParams, a comma-separated key=value
     * string that onCreate parses, for example "a=1,b=2".
     */
    public static void startActionNew(final Activity context,
                                      String documentId,
                                      int documentType,
                                      int listPosition,
                                      String affairsListDTO,
                                      String extraParams) {

        startAction(context, documentId, documentType, (ArrayList<FunctionButton>) null, listPosition, affairsListDTO, extraParams);
    }


    /**
     * 开启请假详情页
     *
     * @param context
     * @param documentId
     * @param documentType
     * @param isDeleteLeave 是否是销假，true=销假
     * @param listPosition
     * @param affairsListDTO
     */
    public static void startLeaveAction(final Activity context,
                                        String documentId,
                                        int documentType,
                                        boolean isDeleteLeave,
                                        int listPosition,
                                        String affairsListDTO) {
        // Unlike the other starters, this one adds the isDeleteLeave flag and no button list.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", documentId);
        intent.putExtra("type", documentType);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    public static void startAction(final Activity context,
                                   String documentId,
                                   int documentType,
                                   ArrayList<FunctionButton> buttonInfoTag,
                                   int listPosition,
                                   String affairsListDTO) {
        // Puts the button list under buttonInfoTag even when it is null, which is what the
        // delegating starters pass.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", documentId);
        intent.putExtra("type", documentType);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    public static void startAction(final Activity context,
                                   String documentId,
                                   int documentType,
                                   ArrayList<FunctionButton> buttonInfoTag,
                                   int listPosition,
                                   String affairsListDTO,
                                   String extraParams) {

        // Same five extras as the starter above, plus extraParams.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", documentId);
        intent.putExtra("type", documentType);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        intent.putExtra("extraParams", extraParams);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- 常规启动，支持自定义参数 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓

    public static void startAction(final Activity context,
                                   String documentId,
                                   int documentType,
                                   String params,
                                   int listPosition,
                                   String affairsListDTO) {
        // Here params is a String stored under its own key, separate from extraParams. Which
        // overload runs depends on whether the fourth argument is typed as String or as ArrayList.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", documentId);
        intent.putExtra("type", documentType);
        intent.putExtra("params", params);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- 常规启动，支持自定义参数 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑

    public static void startAction(Activity context, String id, String keyData, int listPosition, String affairsListDTO) {
        // Carries keyData under KEY_DATA and, unlike the other starters, sets no type extra.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }

    public static void startReceiveAction(final Activity context,
                                          String documentId,
                                          int documentType,
                                          ArrayList<FunctionButton> buttonInfoTag,
                                          int listPosition,
                                          String affairsListDTO) {
        // Puts exactly the same extras as the six-argument button-list starter.
        Intent intent = new Intent(context, HandleDetailActivity_QZUnityOA.class);
        intent.putExtra("id", documentId);
        intent.putExtra("type", documentType);
        intent.putExtra("buttonInfoTag", buttonInfoTag);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("affairsListDTO", affairsListDTO);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extraParams 格式：key1=value1,key2=value2
        String extraParams = getIntent().getStringExtra("extraParams");
        extraParamsHashMap = new HashMap<>();
        if (!TextUtils.isEmpty(extraParams)){
            // Each comma-separated piece is split on '=', and only pieces that yield at least two
            // parts are stored. So "a=1,b,c=2=3,d=" gives {a=1, c=2}: b and d= are dropped (split
            // discards the trailing empty part), and anything after a second '=' is ignored. A
            // repeated key keeps its last value.
            String[] arrays = extraParams.split(",");
            for (int i = 0;i < arrays.length; i++){
                String[] oneArrays = arrays[i].split("=");
                if (oneArrays.length > 1) {
                    extraParamsHashMap.put(oneArrays[0], oneArrays[1]);
                }
            }
        }
    }


    @Override
    public void initAdapter(List<Tab> data) {
        // Builds the variant adapter into the inherited mAdapter field, using the inherited
        // affairsDTO and documentType.
        mAdapter = new HandleDetailAdapter_QZUnityOA(data, affairsDTO, documentType);

        for (Map.Entry<String, String> entry: extraParamsHashMap.entrySet()){

        }
    }




    @Override
    public void doBtnOperateReal(String pageMode, String buttonNameCn, Map<String, String> daynamicParams, String title, String nextNodeId, String nextNodeName, ExecutorDTO executorDTO) {
        // Transfer: copies the affair id and the flow instance, current node id and current node
        // name from affairsDetailDTO. affairsDetailDTO and its flow base info must therefore
        // already be loaded.
        if ("distributionProcessingPage".equals(pageMode)) {// 转办
            ZhuanBanParams params = new ZhuanBanParams();
            params.setId(affairsDetailDTO.getId());
            params.setInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setType(documentType);


            // The button's dynamic parameters travel unchanged. The button label is passed below
            // as activityName and becomes the next screen's title.
            params.setDaynamicParams(daynamicParams);

            // 新的转办（送股室）
            SongGushiActivity_QZUnityOA.startAction(this, params, title, buttonNameCn);

            // 意见签批
        } else if ("opinionApprovalPage".equals(pageMode)) {
            // Opinion approval: the params carry flow id, instance id, current node, title, button
            // label and document type. Both editor screens and the direct post use them.
            YiJianQianPiParams yiJianQianPiParams = new YiJianQianPiParams();
            yiJianQianPiParams.setId(affairsDetailDTO.getId());
            yiJianQianPiParams.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            yiJianQianPiParams.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            yiJianQianPiParams.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            yiJianQianPiParams.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            yiJianQianPiParams.setTitle(title);
            yiJianQianPiParams.setDaynamicParams(daynamicParams);
            yiJianQianPiParams.setType(documentType);
            yiJianQianPiParams.setButtonNameCn(buttonNameCn);


            // Routing order: with no daynamicParams, the general opinion page opens. If needWrite
            // is "true", an editor opens. Any other value submits straight away with no editing.
            if (daynamicParams != null) {
                String opinionEdit = daynamicParams.get("needWrite");
                if ("true".equals(opinionEdit)) {
                    // detailType chooses the editor: RECEIVTYPE opens this variant's
                    // YiJianQianPiActivity_QZUnityOA, and any other type opens the shared
                    // YiJianQianPiActivity. Both receive listPosition.
                    if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                        // 拟稿类的意见签批
                        YiJianQianPiActivity_QZUnityOA.startAction(HandleDetailActivity_QZUnityOA.this, yiJianQianPiParams, listPosition);
                    } else {
                        // 公文处理
                        YiJianQianPiActivity.startAction(HandleDetailActivity_QZUnityOA.this, yiJianQianPiParams, listPosition);
                    }

                } else {
                    // Posts the params to OPINION_APPROVAL. Success is recognised only when the
                    // JSON primitive prints as true. Gson prints a boolean true as true, but a
                    // string "true" with quotes, so only the boolean form passes. For any other
                    // reply, nothing further happens here.
                    AppHttpUtils.postJson(HandleDetailActivity_QZUnityOA.this,
                            OAServiceConfig.OPINION_APPROVAL, yiJianQianPiParams, new
                                    AppHttpResultHandler<JsonPrimitive>() {
                                        @Override
                                        public void onSuccess(JsonPrimitive data, JsonObject
                                                response) {
                                            if (data != null && "true".equals(data.toString())) {
                                                ToastUtils.show(HandleDetailActivity_QZUnityOA.this,
                                                        "发送成功");
                                                // Only the 办理结束 button sends a list refresh event,
                                                // built from 0, an empty AffairsListDTO and
                                                // listPosition, before the detail itself is reloaded
                                                // through the inherited refresh.
                                                if ("办理结束".equals(buttonNameCn)) {
                                                    OACommonUtils.sendListRefreshEvent(0,
                                                            new AffairsListDTO(), listPosition);
                                                }
                                                refresh();
                                            }
                                        }
                                    }, "");
                }

            } else {
                YiJianQianPiActivity.startAction(HandleDetailActivity_QZUnityOA.this, yiJianQianPiParams, listPosition);
            }

            // 其它操作界面
        } else {
            // Every other page mode goes to the base implementation. That includes the nextNodeId,
            // nextNodeName and executorDTO arguments, which the two branches above do not use.
            super.doBtnOperateReal(pageMode, buttonNameCn, daynamicParams, title, nextNodeId, nextNodeName, executorDTO);
        }
    }
}
