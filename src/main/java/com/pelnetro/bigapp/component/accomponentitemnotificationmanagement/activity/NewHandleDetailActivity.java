/*
 * Extends the shared handle-detail screen for notices: it supplies its own tab adapter and adds a
 * forward operation. Each static starter builds an intent holding the task id, list position and
 * serialized list item under fixed extra keys, plus a type, button list, bizType, key data or
 * receive type depending on the overload. Pressing the qstz_zhuanfa button opens a member picker
 * through the router with request code 15471 and excludes users already in the receipt record
 * list. The picker result comes back to onActivityResult, which joins the chosen ids and posts
 * them to the forward endpoint, refreshing the page on success.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.activity;

import android.app.Activity;
import android.content.Intent;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter.NewHandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.MeetingNoticeForwardParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewHandleDetailActivity extends HandleDetailActivity {

    public static void startAction(Activity ctx, String taskId, int position, final String affairsListDTOstr) {
        // When no typeMode is given, it defaults to RECEIVTYPE.
        startAction(ctx, taskId, OAInnochinaServiceConfig.RECEIVTYPE, position, affairsListDTOstr);
    }

    public static void startAction(Activity ctx, String taskId, int typeMode, int position, final String affairsListDTOstr) {
        // The cast picks the button-list overload over the String bizType one, since a bare null
        // would match both.
        startAction(ctx, taskId, typeMode, (ArrayList<FunctionButton>) null, position, affairsListDTOstr);
    }

    /**
     * Uses the same id, type, position and item extras as the other starters, plus the
     * isDeleteLeave flag.
     */
    public static void startLeaveAction(Activity ctx, String taskId, int typeMode, boolean isDeleteLeave, int position,
                                        final String affairsListDTOstr) {
        Intent intent = new Intent(ctx, NewHandleDetailActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("type", typeMode);
        // This starter sets no buttonInfoTag.
        intent.putExtra("isDeleteLeave", isDeleteLeave);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOstr);
        ctx.startActivity(intent);
    }

    /**
     * The ArrayList goes in through the Serializable putExtra overload, so its elements must be
     * serializable when the activity starts; a null list is allowed, as the shorter overloads
     * pass.
     */
    public static void startAction(Activity ctx, String taskId, int typeMode, ArrayList<FunctionButton> buttonInfos,
                                   int position, final String affairsListDTOstr) {
        Intent intent = new Intent(ctx, NewHandleDetailActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("type", typeMode);
        intent.putExtra("buttonInfoTag", buttonInfos);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOstr);
        ctx.startActivity(intent);
    }

    /**
     * @param ctx                  activity
     * @param taskId               业务id
     * @param position             位置
     */
    public static void startAction(Activity ctx, String taskId, int typeMode, String flowBizType,
                                   int position, final String affairsListDTOstr) {
        Intent intent = new Intent(ctx, NewHandleDetailActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("type", typeMode);
        // The bizType is stored under the key "params", not under a key named after it.
        intent.putExtra("params", flowBizType);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOstr);
        ctx.startActivity(intent);
    }

    /**
     * @param taskId  业务id
     */
    public static void startAction(Activity ctx, String taskId, String keyData, int position, final String affairsListDTOstr) {

        // This overload sets no type extra; keyData goes under KEY_DATA instead.
        Intent intent = new Intent(ctx, NewHandleDetailActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("KEY_DATA", keyData);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOstr);
        ctx.startActivity(intent);
    }

    /**
     * @param taskId                  id
     * @param buttonInfos             按钮集合
     */
    public static void startReceiveAction(Activity ctx, String taskId, int typeMode, ArrayList<FunctionButton> buttonInfos,
                                          int position, final String affairsListDTOstr, String receiveType) {
        Intent intent = new Intent(ctx, NewHandleDetailActivity.class);
        intent.putExtra("id", taskId);
        intent.putExtra("type", typeMode);
        intent.putExtra("buttonInfoTag", buttonInfos);
        intent.putExtra("listPosition", position);
        intent.putExtra("affairsListDTO", affairsListDTOstr);
        // Only this starter adds the receiveType extra.
        intent.putExtra("receiveType", receiveType);
        ctx.startActivity(intent);
    }

    @Override
    public void initAdapter(List<Tab> tabInfoDTOS) {
        // Swaps in the notice tab adapter, built from the tabs plus the base class's affairsDTO
        // and documentType fields.
        mAdapter = new NewHandleDetailAdapter(tabInfoDTOS, affairsDTO, documentType);
    }

    @Override
    public void doBtnOperateReal(String operate, String opinion, Map<String, String> contextMap,
                                 String comment, String signature, String typeMode, ExecutorDTO executorSelectedDTO) {
        // Only the forward operation is handled here; every other operation goes to the base
        // implementation unchanged.
        if ("qstz_zhuanfa".equals(operate)) {
            // The picker is limited to the item's first department, whose id and name are read
            // from the detail field list by key.
            String firstDeptId = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "firstDeptId");
            String firstDeptName = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "firstDeptName");
            // Route query for the member picker, with up to 999 picks, no existing members and the
            // first department preset; cannotChooseMembers is left last so the excluded ids can be
            // appended.
            String routeUrl = "ACComponentItemEntPhoneBook://activity/startEntAppointDeptSelectUsersNew"
                    + "?groupId=-2&maxCount=999&existMembers=&existMemberDtos=&appointDeptIdStr=" + firstDeptId
                    + "&appointDeptNameStr=" + firstDeptName + "&cannotChooseMembers=";
            //已经被转发的人不能选了
            List<ReceiptRecordDTO> noticeReceiptRecordList = affairsDTO.getNoticeReceiptRecordList();
            // Ids of users already in the receipt record, joined by commas: records for users a
            // and b give "a,b", and a null or empty list leaves the parameter empty.
            StringBuffer sb = new StringBuffer();
            List<GovEnterpriseUserListDTO> cannotChooseMembers = new ArrayList<>();
            if (noticeReceiptRecordList != null) {
                for (int i = 0; i < noticeReceiptRecordList.size(); i++) {
                    GovEnterpriseUserListDTO govEnterpriseUserListDTO = new GovEnterpriseUserListDTO();
                    govEnterpriseUserListDTO.setId(noticeReceiptRecordList.get(i).getUserId());
                    govEnterpriseUserListDTO.setName(noticeReceiptRecordList.get(i).getUserName());
                    cannotChooseMembers.add(govEnterpriseUserListDTO);
                    sb.append(noticeReceiptRecordList.get(i).getUserId());
                    if (i != noticeReceiptRecordList.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            // 15471 is both the picker's requestCode and the code onActivityResult checks, so the
            // two values must stay equal.
            routeUrl += sb.toString() + "&requestCode=" + 15471;
            ACUri acUri = new ACUri(routeUrl);
            // The router callback ignores its result; the picked members are read in
            // onActivityResult instead.
            RouterCallback callback = new RouterCallback() {
                @Override
                public void callback(Result result) {

                }
            };
            // This activity is passed as the caller, so the picker's result returns to it.
            ACRouter.getACRouter().getmClient().invoke(this, acUri, callback);
        } else {
            super.doBtnOperateReal(operate, opinion, contextMap, comment, signature, typeMode, executorSelectedDTO);
        }
    }

    /**
     * Handles only the picker result and does not hand activity results to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选人返回后转发
        if (requestCode == 15471 && resultCode == Activity.RESULT_OK && data != null) {
            // Reads the picked ids from the newmembers extra and joins them with commas, so
            // ["u1","u2"] becomes "u1,u2".
            String[] ids = data.getStringArrayExtra("newmembers");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                sb.append(ids[i]);
                if (i != ids.length - 1) {
                    sb.append(",");
                }
            }
            // Forwards the task whose id is on the loaded detail DTO, not the id extra from the
            // intent.
            doForward(affairsDetailDTO.getId(), sb.toString());
        }
    }

    /**
     * Posts the task id and the comma-joined user ids to the notice forward endpoint, which
     * replies with a boolean primitive.
     */
    private void doForward(String taskId, String forwardMans) {
        MeetingNoticeForwardParams params = new MeetingNoticeForwardParams();
        params.setId(taskId);
        params.setUserIds(forwardMans);

        AppHttpUtils.postJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/notice/forward",
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject headers) {
                        super.onSuccess(jsonPrimitive, headers);
                        // A true reply refreshes the detail page and shows a success toast; false
                        // only shows the failure toast.
                        if (jsonPrimitive.getAsBoolean()) {
                            NewHandleDetailActivity.this.refresh();
                            ToastUtils.show(NewHandleDetailActivity.this, "转发成功");
                        } else {
                            ToastUtils.show(NewHandleDetailActivity.this, "转发失败");
                        }
                    }

                    // Both failure hooks show the failure toast, then return whatever the base
                    // handler returns.
                    @Override
                    public boolean onSysFail(JsonObject result) {
                        ToastUtils.show(NewHandleDetailActivity.this, "转发失败");
                        return super.onSysFail(result);
                    }

                    @Override
                    public boolean onFail(JsonObject result) {
                        ToastUtils.show(NewHandleDetailActivity.this, "转发失败");
                        return super.onFail(result);
                    }
                }, "");
    }
}
