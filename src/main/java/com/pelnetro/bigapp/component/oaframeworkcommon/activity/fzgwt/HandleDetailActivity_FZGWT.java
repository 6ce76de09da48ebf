/*
 * Shows the detail screen for one affair and lets the user act on it through bottom buttons. The
 * static launchers put the item id, list position and list DTO into an Intent under fixed key
 * names. initBtnReal turns the inherited bottomBtns list into weighted buttons that pass their
 * name to doBtnOperate. doBtnOperate builds an ExecutorDTO from affairsDetailDTO and hands off to
 * doBtnOperateReal, which maps each button name to another screen or a direct POST, and passes
 * names it does not know to the base class. setOtherFragmentData merges freshly fetched sections
 * into the held affairsDTO and rebuilds the tab list shared by mAdapter and mSortAdapter.
 * Forwarding goes from a router user picker, through onActivityResult with request code 15471, to
 * doForward.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.SendHandleActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.fzgwt.HandleDetailAdapter_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DeliveryDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.BanJieParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.MeetingNoticeForwardParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SendHanleerParam;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionParame;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.YiJianQianPiParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanBanParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ZhuanFaParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Declares no fields of its own. Every piece of state used here (affairsDTO, affairsDetailDTO,
 * bottomBtns, mAdapter, detailType, listPosition and the rest) is inherited from
 * HandleDetailActivity.
 */
public class HandleDetailActivity_FZGWT extends HandleDetailActivity {


    /**
     * Shortest launcher. It fixes the type to OAInnochinaServiceConfig.RECEIVTYPE and goes through
     * the int-type overload, so no button list or params string reaches the screen.
     */
    public static void startAction(Activity c, String bean, int position, String dto) {
        HandleDetailActivity_FZGWT.startAction(c, bean, OAInnochinaServiceConfig.RECEIVTYPE, position, dto);
    }

    public static void startAction(Activity c, String bean, int type, int position, String dto) {
        // The cast on null is required. Without it the call would match both the
        // ArrayList<FunctionButton> overload and the String params overload and fail to compile;
        // with it, "buttonInfoTag" is stored as null.
        HandleDetailActivity_FZGWT.startAction(c, bean, type, (ArrayList<FunctionButton>) null, position, dto);
    }

    /**
     * 请假页面跳转
     */
    public static void startLeaveAction(Activity c, String bean, int type, boolean isDeleteLeave, int position, String dto) {
        // Leave variant. It writes the "isDeleteLeave" boolean, which only this launcher sets, and
        // omits "buttonInfoTag" and "params".
        Intent demo = new Intent(c, HandleDetailActivity_FZGWT.class);
        demo.putExtra("id", bean);
        demo.putExtra("type", type);
        demo.putExtra("isDeleteLeave", isDeleteLeave);
        demo.putExtra("listPosition", position);
        demo.putExtra("affairsListDTO", dto);
        c.startActivity(demo);
    }


    /**
     * The ArrayList resolves to the Serializable putExtra overload, so every FunctionButton in it
     * must be serializable when the Intent is delivered. A null list is stored as a null extra.
     */
    public static void startAction(Activity c, String bean, int type, ArrayList<FunctionButton> responseData, int position, String dto) {
        Intent demo = new Intent(c, HandleDetailActivity_FZGWT.class);
        demo.putExtra("id", bean);
        demo.putExtra("type", type);
        demo.putExtra("buttonInfoTag", responseData);
        demo.putExtra("listPosition", position);
        demo.putExtra("affairsListDTO", dto);
        c.startActivity(demo);
    }

    /**
     * The "params" string written here is the one extra read back in this class, by initView.
     */
    public static void startAction(Activity c, String bean, int type, String params, int position, String dto) {
        Intent demo = new Intent(c, HandleDetailActivity_FZGWT.class);
        demo.putExtra("id", bean);
        demo.putExtra("type", type);
        demo.putExtra("params", params);
        demo.putExtra("listPosition", position);
        demo.putExtra("affairsListDTO", dto);
        c.startActivity(demo);
    }

    /**
     * Writes no "type" extra, so whoever reads "type" gets its default. The extra string goes
     * under "KEY_DATA" instead.
     */
    public static void startAction(Activity c, String bean, String s, int position, String dto) {
        Intent demo = new Intent(c, HandleDetailActivity_FZGWT.class);
        demo.putExtra("id", bean);
        demo.putExtra("KEY_DATA", s);
        demo.putExtra("listPosition", position);
        demo.putExtra("affairsListDTO", dto);
        c.startActivity(demo);
    }


    /**
     * Same extras as the button-list launcher, plus receiveDocId stored under the key
     * "receiveType".
     */
    public static void startReceiveAction(Activity c, String bean, int type, ArrayList<FunctionButton> responseData, int position, String dto, String receiveDocId) {
        Intent demo = new Intent(c, HandleDetailActivity_FZGWT.class);
        demo.putExtra("id", bean);
        demo.putExtra("type", type);
        demo.putExtra("buttonInfoTag", responseData);
        demo.putExtra("listPosition", position);
        demo.putExtra("affairsListDTO", dto);
        demo.putExtra("receiveType", receiveDocId);
        c.startActivity(demo);
    }

    @Override
    public void initView() {
        // Reads "params" before super.initView runs, so the field is already set when base
        // initialization starts. When the launcher did not write the extra, the field is null.
        params = getIntent().getStringExtra("params");
        // Cleared before the base call so the base class starts with the on-resume opinion fetch
        // disabled for this screen.
        isGetCurrentNodeOpinionOnResume = false;
        super.initView();
    }

    @Override
    public void initAdapter(List<Tab> listTabs) {
        // Replaces mAdapter on every call, so anything set on the previous adapter is lost.
        // initFragment therefore sets the callback and type after this call.
        mAdapter = new HandleDetailAdapter_FZGWT(listTabs, affairsDTO, documentType);
        // affairsDetailDTO may not be loaded yet. In that case the adapter keeps its own default
        // for hasModifyTime.
        if (affairsDetailDTO != null) {
            mAdapter.setHasModifyTime(affairsDetailDTO.isHasModifyTime());
        }
    }

    @Override
    public void initBtnReal() {

        //showForward 为 "0" 时添加转发按钮
        if ("0".equals(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "showForward"))) {
            FunctionButton transpondData = new FunctionButton();
            transpondData.setName("qstz_zhuanfa");
            transpondData.setNameCn("转发");
            bottomBtns.add(transpondData);
        }
        // The separate operate icon is hidden. Overflow actions are reached through the "more_btn"
        // entry instead.
        operateIv.setVisibility(View.GONE);
        // "more_btn" is appended last, so it always sits at the right end of the row.
        // initBottomBtnDialog runs only when there are dialog buttons, and the "more_btn" branch
        // later shows operateBottomDialog if it is non-null.
        if (bottomDialogBtns.size() != 0) {
            FunctionButton more = new FunctionButton();
            more.setName("more_btn");
            more.setNameCn("更多");
            bottomBtns.add(more);
            //设置底部按钮
            initBottomBtnDialog();

        }
        if (bottomBtns.size() != 0) {
            for (int i = 0; i < bottomBtns.size(); i++) {
                FunctionButton responseData = bottomBtns.get(i);
                // Inflating with a null parent drops the layout attributes from the XML. That is
                // why the weighted LayoutParams are set in code on the next lines.
                View view = LayoutInflater.from(this).inflate(R.layout.item_button, null);
                Button btn = (Button) view.findViewById(R.id.item_bottom_btn);
                // Zero width with weight 1.0 makes every button take an equal share of bottomLL's
                // space.
                btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                // The tag holds the button name, so views can be matched back to their
                // FunctionButton.
                btn.setTag(responseData.getName());
                btn.setText(responseData.getNameCn());
                // Styling depends only on count and index. With 2 buttons, index 1 is drawn white
                // with dark text. With 3 buttons, indices 0 and 2 are white, leaving the middle
                // one on the default style. With 1 button or 4 or more, all keep the default look.
                if (bottomBtns.size() == 2 && i == 1) {
                    btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    btn.setTextColor(getResources().getColor(R.color.textDark));
                    btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                } else if (bottomBtns.size() == 3 && (i == 2 || i == 0)) {
                    btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                    btn.setTextColor(getResources().getColor(R.color.textDark));
                    btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                }
                // Each listener captures the FunctionButton from its own iteration. A tap forwards
                // that button's name, Chinese label and dynamic params, not values read back from
                // the view.
                btn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        doBtnOperate(responseData.getName(),responseData.getNameCn(), responseData.getDaynamicParams());
                    }
                });
                // Buttons are added in bottomBtns order, so the list order is the on-screen order.
                bottomLL.addView(view);
            }
            bottomLL.setVisibility(View.VISIBLE);
        } else {
            // With no buttons at all, the whole bar is hidden rather than shown empty.
            bottomLL.setVisibility(View.GONE);

        }
    }

    @Override
    public void doBtnOperate(String buttonName, String buttonNameCn, Map<String, String> dynamicParams) {
        // Taps that arrive before the detail has loaded are ignored silently.
        if(affairsDetailDTO == null){
            return;
        }
        // nextNodeId, nextNodeName and title come from the generic field list. Only branches that
        // need them (such as flow terminate) use them.
        String nextNodeId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "nextNodeId");
        String nextNodeName = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "nextNodeName");
        String title = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "title");
        ExecutorDTO executorDTO = new ExecutorDTO();
        executorDTO.setTitle(title);
        executorDTO.setId(affairsDetailDTO.getId());
        // Flow ids and node names are copied only when FlowBaseInfo exists. Otherwise those
        // ExecutorDTO fields stay unset.
        if (affairsDetailDTO.getFlowBaseInfo() != null) {
            executorDTO.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            executorDTO.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            executorDTO.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            executorDTO.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
        }

        executorDTO.setType(documentType);
        executorDTO.setDaynamicParams(dynamicParams);
        // Overrides of doBtnOperateReal receive the already-built ExecutorDTO, so subclasses can
        // change the dispatch without rebuilding it.
        doBtnOperateReal(buttonName,buttonNameCn,dynamicParams,title,nextNodeId,nextNodeName,executorDTO);
    }

    @Override
    public void doBtnOperateReal(String buttonName, String buttonNameCn, Map<String, String> dynamicParams, String title, String nextNodeId, String nextNodeName, ExecutorDTO executorDTO) {
        // Dispatch is by exact button name. The first matching branch wins, and unknown names fall
        // through to the base class at the end.
        if ("qstz_zhuanfa".equals(buttonName)) {
            String departmentId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "firstDeptId");
            String departmentName = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "firstDeptName");
            List<ReceiptRecordDTO> receiptRecordDTOS = affairsDTO.getNoticeReceiptRecordList();
            StringBuffer disableUserIds = new StringBuffer();
            List<GovEnterpriseUserListDTO> disableUserNames = new ArrayList<>();
            // Builds a comma-separated list of users who already have notice receipt records, so
            // the picker can block them. Example: records for users u1, u2, u3 give "u1,u2,u3";
            // the comma is skipped after the last entry. No records gives an empty string.
            if (receiptRecordDTOS != null) {
                for (int i = 0; i < receiptRecordDTOS.size(); i++) {
                    GovEnterpriseUserListDTO setDisableUserNames = new GovEnterpriseUserListDTO();
                    setDisableUserNames.setId(receiptRecordDTOS.get(i).getUserId());
                    setDisableUserNames.setName(receiptRecordDTOS.get(i).getUserName());
                    disableUserNames.add(setDisableUserNames);
                    disableUserIds.append(receiptRecordDTOS.get(i).getUserId());
                    if (i != receiptRecordDTOS.size() - 1) {
                        disableUserIds.append(",");
                    }
                }
            }
            // The requestCode in this URL is the value onActivityResult checks. The two must stay
            // equal, or the picked users are never forwarded.
            String url = "ACComponentItemEntPhoneBook://activity/startEntAppointDeptSelectUsersNew?" +
                    "groupId=-2&maxCount=999&existMembers=&existMemberDtos=&" +
                    "appointDeptIdStr=" + departmentId + "&appointDeptNameStr=" + departmentName + "&" +
                    "cannotChooseMembers=" + disableUserIds.toString() + "&requestCode=15471";
            // The router callback is left empty. The selected users arrive through
            // onActivityResult instead.
            ACRouter.getACRouter().getmClient().invoke(HandleDetailActivity_FZGWT.this, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {

                }
            });
        } else if ("more_btn".equals(buttonName)) {
            // operateBottomDialog is null when no dialog buttons were configured, and then the tap
            // does nothing.
            if (operateBottomDialog != null) {
                operateBottomDialog.show();
            }
        } else if ("circulatePage".equals(buttonName)) {
            ChuanYueActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, affairsDetailDTO.getId());
        } else if ("opinionApprovalPage".equals(buttonName)) {
            // Fills the request from FlowBaseInfo directly, so this branch expects FlowBaseInfo to
            // be present.
            YiJianQianPiParams mParams = new YiJianQianPiParams();
            mParams.setId(affairsDetailDTO.getId());
            mParams.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            mParams.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            mParams.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            mParams.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            mParams.setTitle(title);
            mParams.setDaynamicParams(dynamicParams);
            mParams.setType(documentType);
            mParams.setButtonNameCn(buttonNameCn);
            // Three cases. When needWrite is "true", the opinion-writing screen opens. Any other
            // needWrite value posts OPINION_APPROVAL straight away. When dynamicParams is null,
            // the writing screen opens as well.
            if (dynamicParams != null) {
                if ("true".equals(dynamicParams.get("needWrite"))) {
                    YiJianQianPiActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
                } else {
                    AppHttpUtils.postJson(HandleDetailActivity_FZGWT.this, OAServiceConfig.OPINION_APPROVAL, mParams, new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject resultRaw) {
                            // Compares the JSON text, so only a boolean true (or bare true)
                            // matches. A JSON string "true" prints with quotes and does not count
                            // as success.
                            if (jsonPrimitive != null && "true".equals(jsonPrimitive.toString())) {
                                ToastUtils.show(HandleDetailActivity_FZGWT.this, "发送成功");
                                // Only the label "办理结束" also sends a list refresh event for
                                // listPosition. Other labels just refresh this screen.
                                if ("办理结束".equals(buttonNameCn)) {
                                    //公文办结 需要刷新数据
                                    OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                                }
                                // refresh runs only on success. A failed or false response leaves
                                // the screen as it was.
                                refresh();
                            }
                        }
                    }, "");
                }
            } else {
                YiJianQianPiActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
            }

        } else if ("transferToPage".equals(buttonName)) {
            // Carries instance and node ids plus the dynamic params into the transfer screen. The
            // draft opinion date is passed so any typed opinion can continue there.
            ZhuanBanParams mParams = new ZhuanBanParams();
            mParams.setId(affairsDetailDTO.getId());
            mParams.setInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            mParams.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            mParams.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            mParams.setType(documentType);
            mParams.setDaynamicParams(dynamicParams);
            ZhuanBanActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
        } else if ("distributePage".equals(buttonName)) {
            //分发流程
            if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                // Only RECEIVTYPE and SENDTYPE are handled. For any other detailType this button
                // does nothing.
                DistributeSendActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, affairsDetailDTO.getId(), detailType);
            } else if (detailType == OAInnochinaServiceConfig.SENDTYPE) {
                // The send type also passes dispatchType and the node user lists at indices 0 and
                // 1 from the base class's getNodeUserDTOList.
                String dispatchType = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dispatchType");
                List<NodeUserDTO> firstNodeUserDTOS = getNodeUserDTOList(affairsDetailDTO, 0);
                List<NodeUserDTO> secondNodeUserDTOS = getNodeUserDTOList(affairsDetailDTO, 1);
                DistributeSendActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, affairsDetailDTO.getId(), detailType, documentType,
                        dispatchType, firstNodeUserDTOS, secondNodeUserDTOS);
            }

        } else if ("flowTerminatePage".equals(buttonName)) {
            // Uses the same needWrite rule as opinion approval. When needWrite is "true" or there
            // are no dynamic params, the screen opens; otherwise GET_BAN_JIE is posted directly.
            BanJieParams banJieParams = new BanJieParams();
            banJieParams.setDaynamicParams(dynamicParams);
            banJieParams.setId(affairsDetailDTO.getId());
            banJieParams.setNextNodeId(nextNodeId);
            banJieParams.setNextNodeName(nextNodeName);
            banJieParams.setFlowId(affairsDetailDTO.getFlowBaseInfo().getFlowId());
            banJieParams.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            banJieParams.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            banJieParams.setFlowInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            banJieParams.setTitle(title);
            banJieParams.setType(documentType);
            banJieParams.setDaynamicParams(dynamicParams);
            banJieParams.setButtonNameCn(buttonNameCn);
            if (dynamicParams != null) {
                if ("true".equals(dynamicParams.get("needWrite"))) {
                    BanJieActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, banJieParams, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
                } else {
                    AppHttpUtils.postJson(HandleDetailActivity_FZGWT.this, OAServiceConfig.GET_BAN_JIE, banJieParams, new AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject resultRaw) {
                            // Same text comparison as the approval call. On success it posts an
                            // OAListItemRefreshEvent carrying listPosition on the default EventBus
                            // before refreshing.
                            if ("true".equals(jsonPrimitive.toString())) {
                                ToastUtils.show(HandleDetailActivity_FZGWT.this, "发送成功");

                                OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                                oaListItemRefreshEvent.setPosition(listPosition);
                                EventBus.getDefault().post(oaListItemRefreshEvent);

                                refresh();
                            }
                        }
                    }, "");
                }
            } else {
                BanJieActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, banJieParams, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
            }
        } else if ("takeBackPage".equals(buttonName)) {
            // Flow take-back goes through mCommonActivity, with the ExecutorDTO built in
            // doBtnOperate.
            FlowTakeBackActivity_FZGWT.startAction(mCommonActivity, executorDTO, listPosition, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
        } else if ("sendBack".equals(buttonName)) {
            //退回
            FlowTuiHuiActivity_FZGWT.startAction(mCommonActivity, executorDTO, false, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
        } else if ("flowRevokePage".equals(buttonName)) {
            //撤回
            FlowTuiHuiActivity_FZGWT.startAction(mCommonActivity, executorDTO, true, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
        } else if ("doFlowDocSendPage".equals(buttonName)) {
            // dispatchType is read from the field list the same way as in the send-type distribute
            // branch.
            String dispatchType = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "dispatchType");
            List<NodeUserDTO> firstNodeUserDTOS = getNodeUserDTOList(affairsDetailDTO, 0);
            List<NodeUserDTO> secondNodeUserDTOS = getNodeUserDTOList(affairsDetailDTO, 1);
            ArrayList<NodeUserDTO> receiveDocFirstNodeUserDTOS = new ArrayList<>();
            ArrayList<NodeUserDTO> receiveDocSecondNodeUserDTOS = new ArrayList<>();
            // Unlike the distribute branch, the screen is opened with two newly created empty
            // node-user lists.
            DistributeSendActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, affairsDetailDTO.getId(), detailType, documentType, dispatchType, receiveDocFirstNodeUserDTOS, receiveDocSecondNodeUserDTOS);
        } else if ("doDelivery".equals(buttonName)) {
            // TextUtils.equals is null-safe, so a missing "Is_notice" field counts as not "1". The
            // value "1" fetches a DeliveryDTO first; anything else opens the report page with a
            // null DeliveryDTO.
            if (TextUtils.equals(
                    OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "Is_notice"), "1")
                    ) {
                getDeliveryDTOAndStartPage(executorDTO);
            } else {
                startReportNotificationPage(null, affairsDetailDTO, executorDTO);
            }
        } else if ("signingOpinion".equals(buttonName)) {
            // Only the affair id is set on the signing request. The rest of the context travels in
            // executorDTO.
            SigningOpinionParame mParams = new SigningOpinionParame();
            mParams.setId(affairsDetailDTO.getId());
            SigningOpinionActivity_FZGWT.startAction(mCommonActivity, mParams, executorDTO, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
        } else if ("send".equals(buttonName)) {
            // Plain "send" opens the send-to screen with the executor, the modify-time flag, the
            // draft opinion date and the list position.
            FlowSendToActivity_FZGWT.startAction(mCommonActivity, executorDTO, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr(), listPosition);
        } else if ("distributionProcessingPage".equals(buttonName)) {
            //分送
            ZhuanBanParams mParams = new ZhuanBanParams();
            // Both distribution targets share these params. The label "分送区领导" picks the first
            // screen, and any other label goes to the second along with the label itself.
            mParams.setId(affairsDetailDTO.getId());
            mParams.setInstanceId(affairsDetailDTO.getFlowBaseInfo().getInstanceId());
            mParams.setNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            mParams.setNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            mParams.setType(documentType);
            mParams.setDaynamicParams(dynamicParams);
            if ("分送区领导".equals(buttonNameCn)) {
                DistributeSendDistrictLeaderActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, title);
            } else {
                SongGushiActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, title, buttonNameCn, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
            }
        } else if ("getDeptWouldData".equals(buttonName)) {
            // Both counter-sign buttons open HuiQianActivity_FZGWT. They differ only in the last
            // argument, 0 here and 1 for "getInnerWouldData".
            HuiQianActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, executorDTO, 0);
        } else if ("getInnerWouldData".equals(buttonName)) {
            HuiQianActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, executorDTO, 1);
        } else if ("documentTransmissionTakeBackPage".equals(buttonName)) {
            //收回流程
            DocumentTakeBackActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, executorDTO, 1, affairsDetailDTO.getId(), affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
        } else if ("replacement".equals(buttonName)) {
            //更替流程
            DocumentTakeBackActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, executorDTO, 2, affairsDetailDTO.getId(), affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
        } else if ("forwardingPage".equals(buttonName)) {
            //转发
            ZhuanFaParams mParams = new ZhuanFaParams();
            // The type string is "received" only when detailType equals DOCUMENT_RECEIVE_TYPE;
            // every other type sends "baseinfo".
            mParams.setId(affairsDetailDTO.getId());
            mParams.setCurNodeId(affairsDetailDTO.getFlowBaseInfo().getCurNodeId());
            mParams.setCurNodeName(affairsDetailDTO.getFlowBaseInfo().getCurNodeName());
            if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE) {
                mParams.setType("received");
            } else {
                mParams.setType("baseinfo");
            }
            ZhuanFaActivity_FZGWT.startAction(HandleDetailActivity_FZGWT.this, mParams, listPosition, affairsDetailDTO.isHasModifyTime(), mAdapter.getDraftOpinionDateStr());
        } else if ("doInitFlowPage".equals(buttonName)) {
            // Nothing is sent until the user confirms in the dialog.
            showSendHandleDialog(title);

        } else {
            // Keeps base-class behaviour for any button name not listed above.
            super.doBtnOperateReal(buttonName,buttonNameCn,dynamicParams,title,nextNodeId,nextNodeName,executorDTO);
        }
    }

    @Override
    public void showSendHandleDialog(String title) {
        // The cancel listener is empty, so choosing cancel starts nothing.
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(mCommonContext);
        mBuilder.setTitle(getString(R.string.sendhandleertip));
        mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mBuilder.setPositiveButton(getString(R.string.config), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // dto is used only on the request path, where it supplies the affair id.
                AffairsDetailDTO dto = affairsDTO.getAffairsDetailDTO();
                // With no itemUnid, the send-handle screen opens. The receive type passes position
                // -1 instead of listPosition, so the list position is not handed on for that type.
                if (TextUtils.isEmpty(itemUnid)) {
                    if (detailType == OAInnochinaServiceConfig.RECEIVTYPE) {
                        SendHandleActivity.startAction(mCommonActivity, affairsDTO.getAffairsDetailDTO(), documentType, -1);
                    } else {
                        SendHandleActivity.startAction(mCommonActivity, affairsDTO.getAffairsDetailDTO(), documentType, listPosition);
                    }
                } else {
                    // With an itemUnid, the handler is posted directly. This pairs itemUnid with
                    // the title and the affair id.
                    SendHanleerParam param = new SendHanleerParam(itemUnid, title, dto.getId());
                    param.setType(documentType);
                    AppHttpUtils.postJson(HandleDetailActivity_FZGWT.this.mCommonContext, OAInnochinaServiceConfig.SEN_HANDLER_URL, param, new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object obj, JsonObject resultRaw) {
                            super.onSuccess(obj, resultRaw);
                            // The loading view is hidden before the result check, so it also goes
                            // away when the server answers something other than "true".
                            hideLoadingView();
                            if (obj.toString().equals("true")) {
                                refresh();
                                ToastUtils.show(HandleDetailActivity_FZGWT.this, HandleDetailActivity_FZGWT.this.getString(R.string.sendsuccess));
                                // On success, the screen starts a refresh and a toast, then
                                // finishes itself.
                                finish();
                            }
                        }
                    });
                }
            }
        });
        mBuilder.create().show();
    }

    @Override
    public void initFragment(List<Tab> mtoolsData) {
        // Vertical list. initAdapter must come first because it replaces mAdapter, and the
        // callback and type are set before the adapter is attached.
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(mManager);
        initAdapter(mtoolsData);
        mAdapter.setCollectionClickCallback(collectionClickCallback);
        mAdapter.setType(detailType);
        contentRv.setAdapter(mAdapter);
    }

    @Override
    public void setOtherFragmentData(AffairsDTO affairsDTO1) {
        // The "基本信息" tab is always first. The remaining tabs come either from the server's tab
        // list or, when that is null, from whichever sections are present.
        List<Tab> listTabs = new ArrayList<>();
        Tab baseTab = new Tab();
        baseTab.setName("基本信息");
        baseTab.setNameCn("基本信息");
        baseTab.setVisible(true);
        listTabs.add(baseTab);
        List<Tab> tablist = affairsDTO1.getTabList();
        // Read from the held affairsDetailDTO, not from affairsDTO1. The string "true" makes the
        // "意见列表" tab appear even when the server marked it hidden.
        String isLegitimateMan = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "isLegitimateMan");
        if (tablist != null) {
            for (int i = 0; i < tablist.size(); i++) {
                Tab mTab = tablist.get(i);
                // This changes the incoming Tab object itself, so the forced visibility stays on
                // it.
                if ("意见列表".equals(mTab.getNameCn()) && "true".equals(isLegitimateMan)) {
                    mTab.setVisible(true);
                }
                // Hidden tabs are dropped, and server order is kept for the rest.
                if (mTab.isVisible()) {
                    listTabs.add(mTab);
                }
            }
            // When the server gave a tab list, each non-empty section replaces the held one. Empty
            // or null sections leave the previous data in place.
            if (affairsDTO1.getFeedbackList() != null && affairsDTO1.getFeedbackList().size() != 0) {
                affairsDTO.setFeedbackList(affairsDTO1.getFeedbackList());
            }
            if (affairsDTO1.getMyfeedbackList() != null && affairsDTO1.getMyfeedbackList().size() != 0) {
                affairsDTO.setMyfeedbackList(affairsDTO1.getMyfeedbackList());
            }
            // The opinion list is the one section that is reset. When it is absent it becomes an
            // empty list, so the opinion tab never sees stale opinions.
            if (affairsDTO1.getOpinionList() != null && affairsDTO1.getOpinionList().size() != 0) {
                affairsDTO.setOpinionList(affairsDTO1.getOpinionList());
            } else {
                affairsDTO.setOpinionList(new ArrayList<>());
            }
            if (affairsDTO1.getProcessLogsList() != null && affairsDTO1.getProcessLogsList().size() != 0) {
                affairsDTO.setProcessLogsList(affairsDTO1.getProcessLogsList());
            }
            if (affairsDTO1.getReceiptRecordList() != null && affairsDTO1.getReceiptRecordList().size() != 0) {
                affairsDTO.setReceiptRecordList(affairsDTO1.getReceiptRecordList());
            }
            if (affairsDTO1.getDocumentDTO() != null) {
                affairsDTO.setDocumentDTO(affairsDTO1.getDocumentDTO());
            }
            if (affairsDTO1.getFlowChart() != null) {
                affairsDTO.setFlowChart(affairsDTO1.getFlowChart());
            }
            if (affairsDTO1.getDistributeRecordList() != null && affairsDTO1.getDistributeRecordList().size() != 0) {
                affairsDTO.setDistributeRecordList(affairsDTO1.getDistributeRecordList());
            }
            if (affairsDTO1.getNoticeReceiptRecordList() != null && affairsDTO1.getNoticeReceiptRecordList().size() != 0) {
                affairsDTO.setNoticeReceiptRecordList(affairsDTO1.getNoticeReceiptRecordList());
            }
            if (affairsDTO1.getSubmitReceiptDTO() != null && affairsDTO1.getSubmitReceiptDTO().size() != 0) {
                affairsDTO.setSubmitReceiptDTO(affairsDTO1.getSubmitReceiptDTO());
            }
            if (affairsDTO1.getEvaluateList() != null && affairsDTO1.getEvaluateList().size() != 0) {
                affairsDTO.setEvaluateList(affairsDTO1.getEvaluateList());
            }
            if (affairsDTO1.getNoticePaper() != null) {
                affairsDTO.setNoticePaper(affairsDTO1.getNoticePaper());
            }

            // A non-empty forward list also refreshes mHasForwardMembers and its DTO string, which
            // stay as they were otherwise.
            if (affairsDTO1.getForwardList() != null && affairsDTO1.getForwardList().size() != 0) {
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(affairsDTO1.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(affairsDTO1.getForwardList());
                affairsDTO.setForwardList(affairsDTO1.getForwardList());
            }
            if (affairsDTO1.getModifyLogList() != null && affairsDTO1.getModifyLogList().size() != 0) {
                affairsDTO.setModifyLogList(affairsDTO1.getModifyLogList());
            }
            if (affairsDTO1.getModifyLogMap() != null && affairsDTO1.getModifyLogMap().size() != 0) {
                affairsDTO.setModifyLogMap(affairsDTO1.getModifyLogMap());
            }
            if (affairsDTO1.getResourceLinkList() != null && affairsDTO1.getResourceLinkList().size() != 0) {
                affairsDTO.setResourceLinkList(affairsDTO1.getResourceLinkList());
            }
            if (affairsDTO1.getFeedbackRoomDTO() != null) {
                affairsDTO.setFeedbackRoomDTO(affairsDTO1.getFeedbackRoomDTO());
            }
        } else {
            // Fallback tab building, with one tab per present section in a fixed order. Example:
            // only DocumentDTO and FlowChart present, and isLegitimateMan not "true", gives the
            // tabs "基本信息", "公文正文", "流程图".
            if (affairsDTO1.getDocumentDTO() != null) {
                affairsDTO.setDocumentDTO(affairsDTO1.getDocumentDTO());
                Tab mTab = new Tab();
                mTab.setName("公文正文");
                mTab.setNameCn("公文正文");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getOpinionList() != null && affairsDTO1.getOpinionList().size() != 0) {
                affairsDTO.setOpinionList(affairsDTO1.getOpinionList());
                Tab mTab = new Tab();
                mTab.setName("意见列表");
                mTab.setNameCn("意见列表");
                mTab.setVisible(true);
                listTabs.add(mTab);
            } else if ("true".equals(isLegitimateMan)) {
                affairsDTO.setOpinionList(new ArrayList<>());
                Tab mTab = new Tab();
                mTab.setName("意见列表");
                mTab.setNameCn("意见列表");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }

            if (affairsDTO1.getProcessLogsList() != null && affairsDTO1.getProcessLogsList().size() != 0) {
                affairsDTO.setProcessLogsList(affairsDTO1.getProcessLogsList());
                Tab mTab = new Tab();
                mTab.setName("流转日志");
                mTab.setNameCn("流转日志");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getFlowChart() != null) {
                affairsDTO.setFlowChart(affairsDTO1.getFlowChart());
                Tab mTab = new Tab();
                mTab.setName("流程图");
                mTab.setNameCn("流程图");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getReceiptRecordList() != null && affairsDTO1.getReceiptRecordList().size() != 0) {
                affairsDTO.setReceiptRecordList(affairsDTO1.getReceiptRecordList());
                Tab mTab = new Tab();
                mTab.setName("签收记录");
                mTab.setNameCn("签收记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getDistributeRecordList() != null && affairsDTO1.getDistributeRecordList().size() != 0) {
                affairsDTO.setDistributeRecordList(affairsDTO1.getDistributeRecordList());
                Tab mTab = new Tab();
                mTab.setName("分发记录");
                mTab.setNameCn("分发记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getFeedbackList() != null && affairsDTO1.getFeedbackList().size() != 0) {
                affairsDTO.setFeedbackList(affairsDTO1.getFeedbackList());
                Tab mTab = new Tab();
                mTab.setName("反馈记录");
                mTab.setNameCn("反馈记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getMyfeedbackList() != null && affairsDTO1.getMyfeedbackList().size() != 0) {
                affairsDTO.setMyfeedbackList(affairsDTO1.getMyfeedbackList());
                Tab mTab = new Tab();
                mTab.setName("我的反馈记录");
                mTab.setNameCn("我的反馈记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getNoticeReceiptRecordList() != null && affairsDTO1.getNoticeReceiptRecordList().size() != 0) {
                affairsDTO.setNoticeReceiptRecordList(affairsDTO1.getNoticeReceiptRecordList());
                Tab mTab = new Tab();
                mTab.setName("签收情况");
                mTab.setNameCn("签收情况");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getSubmitReceiptDTO() != null && affairsDTO1.getSubmitReceiptDTO().size() != 0) {
                affairsDTO.setSubmitReceiptDTO(affairsDTO1.getSubmitReceiptDTO());
                Tab mTab = new Tab();
                mTab.setName("报送签收情况");
                mTab.setNameCn("报送签收情况");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getEvaluateList() != null && affairsDTO1.getEvaluateList().size() != 0) {
                affairsDTO.setEvaluateList(affairsDTO1.getEvaluateList());
                Tab mTab = new Tab();
                mTab.setName("评价列表");
                mTab.setNameCn("评价列表");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            // As in the tab-list path, forwarding data fills mHasForwardMembers and
            // mHasForwardMemberDtoStr along with the section.
            if (affairsDTO1.getForwardList() != null && affairsDTO1.getForwardList().size() != 0) {
                affairsDTO.setForwardList(affairsDTO1.getForwardList());
                mHasForwardMembers = OACommonUtils.tranferForwardDTO2StringArray(affairsDTO1.getForwardList());
                mHasForwardMemberDtoStr = OACommonUtils.tranferForward2GovUserListDTOStr(affairsDTO1.getForwardList());
                Tab mTab = new Tab();
                mTab.setName("转发情况");
                mTab.setNameCn("转发情况");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }

            if (affairsDTO1.getModifyLogList() != null && affairsDTO1.getModifyLogList().size() != 0) {
                affairsDTO.setModifyLogList(affairsDTO1.getModifyLogList());
                Tab mTab = new Tab();
                mTab.setName("修改记录");
                mTab.setNameCn("修改记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getModifyLogMap() != null && affairsDTO1.getModifyLogMap().size() != 0) {
                affairsDTO.setModifyLogMap(affairsDTO1.getModifyLogMap());
                Tab mTab = new Tab();
                mTab.setName("修改记录");
                mTab.setNameCn("修改记录");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
            if (affairsDTO1.getResourceLinkList() != null && affairsDTO1.getResourceLinkList().size() != 0) {
                affairsDTO.setResourceLinkList(affairsDTO1.getResourceLinkList());
                Tab mTab = new Tab();
                mTab.setName("资源链接");
                mTab.setNameCn("资源链接");
                mTab.setVisible(true);
                listTabs.add(mTab);
            }
        }
        // The merged DTO must reach the adapter before the new tab data, so the tabs render
        // against current sections. The same listTabs instance then feeds the header, mSortAdapter
        // and mAdapter.
        mAdapter.setAffairsDTO(affairsDTO);
        initHeaderTabData(listTabs);
        mSortAdapter.setList(listTabs);
        mAdapter.setNewData(listTabs);
    }

    /**
     * 获取转发人列表信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker started by the forward button, matched by the request code in
        // its router URL, and only when it returns RESULT_OK. Other results go no further than the
        // base class.
        if (requestCode == 15471 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Joins the picked ids with commas and no trailing separator. Example: {"u1","u2"}
            // becomes "u1,u2".
            String[] userIds = data.getStringArrayExtra("newmembers");
            StringBuffer userIdStr = new StringBuffer();
            for (int i = 0; i < userIds.length; i++) {
                userIdStr.append(userIds[i]);
                if (i != userIds.length - 1) {
                    userIdStr.append(",");
                }
            }
            // Forwards the affair currently held in affairsDetailDTO, not an id carried in the
            // result Intent.
            doForward(affairsDetailDTO.getId(), userIdStr.toString());
        }
    }

    /**
     * 执行转发
     */
    private void doForward(String id, String receiverUserIds) {
        // The id and comma-joined user ids go into the forward request posted to the endpoint
        // below.
        MeetingNoticeForwardParams params = new MeetingNoticeForwardParams();
        params.setId(id);
        params.setUserIds(receiverUserIds);
        // The endpoint is built from CommonConfig.getServiceUrl plus a fixed path, not from
        // OAServiceConfig constants.
        AppHttpUtils.postJson(HandleDetailActivity_FZGWT.this, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/notice/forward", params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive response, JsonObject resultRaw) {
                super.onSuccess(response, resultRaw);
                // The response is read as a boolean. true refreshes and shows the success toast;
                // false only shows the failure toast.
                if (response.getAsBoolean()) {
                    refresh();
                    ToastUtils.show(HandleDetailActivity_FZGWT.this, "转发成功");
                } else {
                    ToastUtils.show(HandleDetailActivity_FZGWT.this, "转发失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject resultRaw) {
                // Both failure callbacks show the same toast and then return the base handler's
                // result, so its default failure handling still applies.
                ToastUtils.show(HandleDetailActivity_FZGWT.this, "转发失败");
                return super.onSysFail(resultRaw);
            }

            @Override
            public boolean onFail(JsonObject resultRaw) {
                ToastUtils.show(HandleDetailActivity_FZGWT.this, "转发失败");
                return super.onFail(resultRaw);
            }
        }, "");
    }

    /**
     * 获取收文接口并走到上报提示页面
     */
    @Override
    public void getDeliveryDTOAndStartPage(ExecutorDTO executorDTO) {
        // Loads the delivery record for documentId. The report page opens only after the GET
        // succeeds.
        AppHttpUtils.getJson(HandleDetailActivity_FZGWT.this, OAInnochinaServiceConfig.NOTICE_URL + documentId, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, JsonObject resultRaw) {
                hideLoadingView();
                // The JSON payload is re-serialized and parsed into DeliveryDTO with GsonUtil
                // before the page is opened.
                DeliveryDTO deliveryDTO = GsonUtil.jsonToBean(response.toString(), DeliveryDTO.class);
                startReportNotificationPage(deliveryDTO, affairsDetailDTO, executorDTO);
            }

            @Override
            public boolean onFail(JsonObject resultRaw) {
                // Both failure overrides only delegate, so on failure the report page is not
                // opened.
                return super.onFail(resultRaw);
            }

            @Override
            public boolean onSysFail(JsonObject resultRaw) {
                return super.onSysFail(resultRaw);
            }
        });
    }

    /**
     * 打开上报提示页面
     */
    @Override
    public void startReportNotificationPage(DeliveryDTO deliveryDTO, AffairsDetailDTO affairsDetailDTO, ExecutorDTO executorDTO) {
        // Uses the affairsDetailDTO parameter, which hides the field of the same name, for both
        // the DTO and its modify-time flag. The adapter supplies the draft opinion date.
        ReportNotificationActivity_FZGWT.starAction(mCommonActivity, deliveryDTO, affairsDetailDTO, executorDTO,affairsDetailDTO.isHasModifyTime(),mAdapter.getDraftOpinionDateStr());
    }
}
