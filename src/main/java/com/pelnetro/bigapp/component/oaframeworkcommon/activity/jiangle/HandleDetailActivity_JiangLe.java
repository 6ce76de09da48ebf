/*
 * Shows one workflow document with its bottom action buttons and carries out the action chosen
 * from them. The static start methods put the document id, type, buttons, list position, list item
 * JSON and optional extra params into an Intent. onCreate then turns the "extraParams" string into
 * a map, and initBtnReal adds the creator and receiver buttons and lays out the bottom bar. Each
 * button click goes to doBtnOperateReal, which picks by button code between an HTTP call, a
 * confirm dialog or another screen, and passes codes it does not know to the parent class. All of
 * this works on fields inherited from HandleDetailActivity, such as affairsDetailDTO, documentId,
 * detailType and listPosition.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleDetailAdapter_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandleDetailActivity_JiangLe extends HandleDetailActivity {

    /**
     * Uses OAInnochinaServiceConfig.RECEIVTYPE as the type and passes no buttons.
     */
    public static void startAction(Activity activity, String id, int position, String affairsListDTOJson) {
        startAction(activity, id, OAInnochinaServiceConfig.RECEIVTYPE, position, affairsListDTOJson);

    }

    /**
     * The cast on null is needed. Without it the call would match both the
     * ArrayList<FunctionButton> overload and the String params overload, and would not compile.
     * The cast picks the buttons overload with an empty button extra.
     */
    public static void startAction(Activity activity, String id, int type, int position, String affairsListDTOJson) {
        //调用包含按钮信息的跳转方法
        startAction(activity, id, type, (ArrayList<FunctionButton>) null, position, affairsListDTOJson);
    }

    /**
     * Only one overload takes seven arguments, so this plain null needs no cast. It is the only
     * entry point that fills "extraParams".
     */
    public static void startActionNew(Activity activity, String id, int type, int position, String affairsListDTOJson, String extraParams) {
        //调用包含按钮信息的跳转方法
        startAction(activity, id, type, null, position, affairsListDTOJson, extraParams);
    }

    /**
     * Sends "isDeleteLeave" in place of any button list. The other extras use the same keys as the
     * other start methods.
     */
    public static void startLeaveAction(Activity activity, String id, int type, boolean isDeleteLeave, int position, String affairsListDTOJson) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        activity.startActivity(intent);
    }

    /**
     * The extra keys must match what the screen reads back. In this class only "extraParams" is
     * read; the others are left to the parent.
     */
    public static void startAction(Activity activity, String id, int type, ArrayList<FunctionButton> buttons, int position, String affairsListDTOJson) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttons);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        activity.startActivity(intent);
    }

    /**
     * extraParams uses the key1=value1,key2=value2 form that onCreate splits into
     * extraParamsHashMap.
     */
    public static void startAction(Activity activity, String id, int type, ArrayList<FunctionButton> buttons, int position, String affairsListDTOJson, String extraParams) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttons);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        intent.putExtra("extraParams", extraParams);
        activity.startActivity(intent);
    }

    /**
     * Sends a raw "params" string instead of buttons. The String type of the fourth argument is
     * what separates this overload from the ArrayList one.
     */
    public static void startAction(Activity activity, String id, int type, String  params, int position, String affairsListDTOJson) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("params", params);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        activity.startActivity(intent);
    }

    /**
     * Sets no "type" extra. It sends the document id under "id" together with an opaque "KEY_DATA"
     * string.
     */
    public static void startAction(Activity activity, String  documentId, String keyData, int position, String affairsListDTOJson) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", documentId);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        activity.startActivity(intent);
    }



    /**
     * Puts the same extras as the six-argument startAction that takes buttons.
     */
    public static void startReceiveAction(Activity activity, String id, int type, ArrayList<FunctionButton> buttons, int position, String affairsListDTOJson) {
        Intent intent = new Intent(activity, HandleDetailActivity_JiangLe.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("buttonInfoTag", buttons);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOJson);
        activity.startActivity(intent);
    }

    /**
     * Created in onCreate, and empty when no "extraParams" extra was given. Holds at most one
     * value per key.
     */
    private Map<String, String> extraParamsHashMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extraParams = getIntent().getStringExtra("extraParams");
        extraParamsHashMap = new HashMap<>();

        // 格式：key1=value1,key2=value2
        if (!TextUtils.isEmpty(extraParams)) {
            // Pairs are split on "," and then on "=". For "a=1,b=2,c,d=,e=1=2,a=3" the map ends up
            // as {a=3, b=2, e=1}. "c" and "d=" give fewer than two parts and are skipped, since
            // split drops trailing empty strings. For "e=1=2" only the second part is kept. The
            // later "a" overwrites the earlier one.
            String[] arr = extraParams.split(",");
            for (int i = 0; i < arr.length; i++) {
                String[] kv = arr[i].split("=");
                if (kv.length > 1) {
                    extraParamsHashMap.put(kv[0],kv[1]);
                }
            }
        }


    }

    @Override
    public void initAdapter(List<Tab> tabList) {
        // The adapter gets the tab list together with the inherited affairsDTO and documentType.
        mAdapter = new HandleDetailAdapter_JiangLe(tabList, affairsDTO, documentType);

        // Only shows a notice. No button is added or removed here for the terminate state.
        if (affairsDetailDTO.isHasTerminate()) {
            ToastUtils.show(this, "已至最后环节，若需办结请前往电脑端进行办结处理");
        }
        for (Map.Entry<String, String> entry : extraParamsHashMap.entrySet()) {

        }
    }

    @Override
    public void initBtnReal() {

        //创建人可取消发布
        if (affairsDetailDTO.isCreateUser()) {
            FunctionButton button = new FunctionButton();
            button.setName("meetingmanage_qxfb");
            button.setNameCn("取消发布");
            bottomBtns.add(button);

        }
        //接收人可反馈
        if (affairsDetailDTO.isReceiveUser()){
            FunctionButton button = new FunctionButton();
            button.setName("meetingmanage_feedback");
            button.setNameCn("反馈");
            bottomBtns.add(button);
        }


        // The more-actions icon and its dialog appear only when bottomDialogBtns holds at least
        // one entry. Otherwise the icon is hidden.
        if (bottomDialogBtns.size() != 0) {
            //存在dialog 才显示 跟icon
            operateIv.setVisibility(View.VISIBLE);
            initBottomBtnDialog();
        } else {
            operateIv.setVisibility(View.GONE);
        }
        if (bottomBtns.size() != 0) {
            // Each button gets width 0 and weight 1, so the buttons share the row equally. Its tag
            // is set to the button code and its label to the Chinese name.
            for (int i = 0; i < bottomBtns.size(); i++) {
                final FunctionButton functionButton = bottomBtns.get(i);
                View view = LayoutInflater.from(HandleDetailActivity_JiangLe.this).inflate(R.layout.item_button, null);
                Button bottomBtn = (Button) view.findViewById(R.id.item_bottom_btn);
                bottomBtn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                bottomBtn.setTag(functionButton.getName());
                bottomBtn.setText(functionButton.getNameCn());

                // Only when there are exactly two buttons is the first one restyled with the white
                // background and dark text. With one button, or three or more, every button keeps
                // its layout default.
                if (bottomBtns.size() == 2 && i == 0) {
                    // 通用颜色
                    bottomBtn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    bottomBtn.setTextColor(getResources().getColor(R.color.textDark));
                    bottomBtn.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }

                // The click hands the code, name and dynamic params to the parent's doBtnOperate.
                // That path leads back to doBtnOperateReal below.
                bottomBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        doBtnOperate(functionButton.getName(), functionButton.getNameCn(),
                                functionButton.getDaynamicParams());
                    }
                });
                bottomLL.addView(view);
            }
            // The bottom bar is shown only if at least one button view was added to bottomLL.
            bottomViewLL.setVisibility(View.VISIBLE);
        } else {
            bottomViewLL.setVisibility(View.GONE);
        }
    }

    /**
     * @param buttonCode 步骤编码
     * @param buttonNameCn 编码对应名称
     * @param dynamicParams 动态参数
     * @param title 标题
     * @param nextNodeId 下一节点id
     * @param nextNodeName 下一节点名称
     * @param executorDto 执行人
     */
    @Override
    public void doBtnOperateReal(String buttonCode, String buttonNameCn, Map<String, String> dynamicParams,
                                    String title, String nextNodeId, String nextNodeName, ExecutorDTO executorDto) {
        // Posts straight away using the flow's current node. The nextNodeId and nextNodeName
        // arguments are not used in this branch.
        if ("opinionApproval".equals(buttonCode)) {
            // Flow id, instance id and current node all come from getFlowBaseInfo(), so that
            // object must be present before any of the flow branches run.
            YiJianQianPiParams params = new YiJianQianPiParams();
            params.setId(affairsDetailDTO.getId());
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setTitle(title);
            params.setDaynamicParams(dynamicParams);
            params.setType(documentType);
            params.setButtonNameCn(buttonNameCn);
            AppHttpUtils.postJson(HandleDetailActivity_JiangLe.this,
                    OAServiceConfig.OPINION_APPROVAL, params,
                    new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive success, JsonObject object) {
                            // Gson's toString gives the JSON form of the value. A JSON boolean
                            // true prints as "true" and passes, while a string "true" prints with
                            // quotes and fails. Any other response shows nothing and does not
                            // refresh.
                            if (success != null && "true".equals(success.toString())){
                                ToastUtils.show(HandleDetailActivity_JiangLe.this, "发送成功");

                                // 结束流程需要更新待办列表
                                if ("办理结束".equals(buttonNameCn)){
                                    OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                                }

                                refresh();
                            }
                        }
                    }, "");
        } else if ("flowTerminatePage".equals(buttonCode)) {
            // The next node comes from the nextNodeId and nextNodeName arguments. The current node
            // comes from the flow info.
            BanJieParams params = new BanJieParams();
            // The params are fully built before the dialog opens, and the positive listener reads
            // them from here. Nothing is sent unless the user confirms, and cancel just closes the
            // dialog.
            params.setDaynamicParams(dynamicParams);
            params.setId(affairsDetailDTO.getId());
            params.setNextNodeId(nextNodeId);
            params.setNextNodeName(nextNodeName);
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setTitle(title);
            params.setType(documentType);
            params.setDaynamicParams(dynamicParams);
            params.setButtonNameCn(buttonNameCn);

            CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
            builder.setTitle("该操作不可逆，是否确认办结？");
            builder.setNegativeButton(R.string.cancel,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doBanjie(params);
                        }
                    });
            builder.create().show();
        } else if ("flowTerminate".equals(buttonCode)) {
            // Builds the same params as "flowTerminatePage". The only difference is where the user
            // goes next.
            BanJieParams params = new BanJieParams();
            params.setDaynamicParams(dynamicParams);
            params.setId(affairsDetailDTO.getId());
            params.setNextNodeId(nextNodeId);
            params.setNextNodeName(nextNodeName);
            params.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            params.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            params.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            params.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            params.setTitle(title);
            params.setType(documentType);
            params.setDaynamicParams(dynamicParams);
            params.setButtonNameCn(buttonNameCn);

            // 这两类详情进入独立的办结页面，其余直接确认办结
            if (detailType == OAInnochinaServiceConfig.ISSUETYPE || detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE ) {
                // For these two detail types the user finishes the action on
                // BanJieActivity_JiangLe. It receives the prepared params and the list position,
                // and no dialog is shown here.
                BanJieActivity_JiangLe.startAction(this, params, listPosition,false);
            } else {
                CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
                builder.setTitle("该操作不可逆，是否确认办结？");
                builder.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doBanjie(params);
                            }
                        });
                builder.create().show();
            }
        } else if ("sendBackPage".equals(buttonCode)) {
            // For reception and receiving documents the return screen is opened through the
            // router. The executor is sent as JSON in the URI query, together with the title "退回"
            // and the list position. The router result is ignored.
            if (detailType == OAInnochinaServiceConfig.RECEPTION_TYPE || detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                // 通过路由进入退回页面
                String urlTui = "ACComponentItemReceptionManagement://method/sendBackPage" +
                        "?jsonExector=" + GsonUtil.getJsonStr(executorDto)+"&title=退回&position="+listPosition;
                ACRouter.getACRouter().getmClient().invoke(this, new ACUri(urlTui),
                        new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                // do nothing
                            }
                        });
            } else if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
                FlowTuiHuiActivity_Ducha_JiangLe.startAction(mCommonActivity, executorDto, false,listPosition);
            } else {
                // 其他退回
                FlowTuiHuiActivity_JiangLe.startAction(mCommonActivity, executorDto, false,listPosition);
            }
        } else if ("sendBackPagev2".equals(buttonCode)) {
            // Always opens the style-2 return screen, whatever detailType is.
            FlowTuiHuiActivityStyle2_JiangLe.startAction(mCommonActivity, executorDto,listPosition);

        } else if ("send".equals(buttonCode)) {
            // Supervision documents use the supervision send screen. Receiving documents use the
            // style-2 screen with documentId, the same as "sendv2". All other types use the
            // default send screen.
            if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
                FlowSendToActivity_Ducha_JiangLe.startAction(mCommonActivity, executorDto,listPosition, false);
            }else if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                FlowSendToActivityStyle2_JiangLe.startAction(mCommonActivity,documentId , executorDto,listPosition);

            } else {
                FlowSendToActivity_JiangLe.startAction(mCommonActivity, executorDto,listPosition, false);
            }
        } else if ("sendv2".equals(buttonCode)) {
            FlowSendToActivityStyle2_JiangLe.startAction(mCommonActivity,documentId , executorDto,listPosition);

        } else if ("sign".equals(buttonCode)) {
            // 签收
            if (detailType == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
                // A GET to the sign-in path with documentId appended. On success it shows a toast
                // without checking the returned value and does not refresh the screen.
                AppHttpUtils.getJson(HandleDetailActivity_JiangLe.this,
                        CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/flow-sign-in/"+ documentId,
                        new AppHttpResultHandler<JsonPrimitive>(){

                            @Override
                            public void onSuccess(JsonPrimitive success, JsonObject object) {
                                super.onSuccess(success, object);
                                ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收成功");
                            }

                            @Override
                            public boolean onFail(JsonObject object) {
                                return super.onFail(object);
                            }

                            @Override
                            public boolean onSysFail(JsonObject object) {
                                return super.onSysFail(object);
                            }
                        });
            }
        } else if ("feedbackSituation".equals(buttonCode)) {//反馈办理情况
            FeedbackInfoActivity.startAction(this, documentId);
        } else if ("representOpinionPage".equals(buttonCode)) {//代表意见
            // Receiving documents get their own opinion screen. Every other type uses the common
            // one.
            if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                RepresentOpinionActivity_Receiving.startAction(this, documentId);
            }else {
                RepresentOpinionActivity.startAction(this, documentId);
            }
        } else if ("receiptSignIn".equals(buttonCode)) {
            // Receipt sign-in asks for confirmation first. The request is sent from signTipDialog.
            signTipDialog(documentId);
        } else if ("distribute".equals(buttonCode)) {
            DistributeSendActivity_JiangLe.startAction(this,documentId);
        }else if ("meetingmanage_qxfb".equals(buttonCode)) {//取消发布
            // Nothing is sent unless the user confirms. doCancelPublishMeeting then posts the
            // cancel request.
            CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
            builder.setTitle("是否确定取消发布？");
            builder.setNegativeButton(R.string.cancel,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doCancelPublishMeeting();
                        }
                    });
            builder.create().show();

        }else if ("meetingmanage_feedback".equals(buttonCode)) {//反馈
            FeedbackInfoActivity_Meeting_JiangLe.startAction(this, documentId);
        }else if ("meetingmanage_transfer2send".equals(buttonCode)) {
            Transfer2Receive_Meeting_JiangLe.startAction(this, documentId);
        } else {
            // Any code not matched above is handled by the parent class with the same arguments.
            super.doBtnOperateReal(buttonCode, buttonNameCn, dynamicParams, title, nextNodeId, nextNodeName, executorDto);
        }
    }


    /**
     * 签收确认提示
     * @param id
     */
    @Override
    public void signTipDialog(final String id) {
        // After confirmation, a GET is sent to the receive sign-in URL with "{id}" replaced by the
        // given id. A true response shows success and reloads the screen. A null or false response
        // shows the failure toast.
        CustomDialog.Builder builder = new CustomDialog.Builder(mCommonActivity);
        builder.setTitle(getString(R.string.configsignfile));
        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AppHttpUtils.getJson(HandleDetailActivity_JiangLe.this, JiangLeOAUrl.GET_SIGNIN_RECEIVE_JIANGLE.replace("{id}", id), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive response, JsonObject object) {
                        super.onSuccess(response, object);

                        if (response == null) {
                            ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收失败");
                            return;
                        }

                        // getAsBoolean also accepts a JSON string primitive, treating "true" in
                        // any case as true and any other text as false.
                        boolean result = response.getAsBoolean();
                        if (result) {
                            ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收成功");
                            refresh();
                        } else {
                            ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject object) {
                        // Both failure callbacks show the toast and then still call the parent, so
                        // its own failure handling keeps running.
                        ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收失败");

                        return super.onFail(object);
                    }

                    @Override
                    public boolean onSysFail(JsonObject object) {
                        ToastUtils.show(HandleDetailActivity_JiangLe.this, "签收失败");

                        return super.onSysFail(object);
                    }
                }, "");
            }
        });
        builder.create().show();
    }


    /**
     * 取消发布
     */
    private void doCancelPublishMeeting() {
        // Posts only the document id.
        IDParams params = new IDParams();
        params.setId(documentId);
        AppHttpUtils.postJson(this, JiangLeOAUrl.POST_CANCEL_MEETING, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive response, JsonObject object) {
                super.onSuccess(response, object);
                // A null response counts as failure, and so does false.
                if(response == null){
                    ToastUtils.show(HandleDetailActivity_JiangLe.this, "取消发布失败");
                    return;
                }
                boolean state = response.getAsBoolean();
                if(state){
                    ToastUtils.show(HandleDetailActivity_JiangLe.this, "取消发布成功");
                    //重置状态
                    OACommonUtils.sendListRefreshEvent(0,"",listPosition);
                    finish();
                }else {
                    ToastUtils.show(HandleDetailActivity_JiangLe.this, "取消发布失败");
                }

            }

            @Override
            public boolean onFail(JsonObject object) {
                // The toast is added on top of the default failure handling, which super still
                // runs.
                ToastUtils.show(HandleDetailActivity_JiangLe.this, "取消发布失败");
                return super.onFail(object);
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                ToastUtils.show(HandleDetailActivity_JiangLe.this, "取消发布失败");
                return super.onSysFail(object);
            }
        }, "");


    }

}
