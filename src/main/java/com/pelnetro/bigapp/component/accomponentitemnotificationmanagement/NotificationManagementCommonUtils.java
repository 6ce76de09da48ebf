/*
 * Runs the sign-for-receipt step for a notice item before its detail page opens. doRealQianshou
 * asks the server whether the task needs signing; if not, it opens the detail page directly, and
 * if so, it either opens the page with a sign button or shows a confirm dialog whose positive
 * button calls doQianShou. doQianShou sends the sign request and, on a true reply, marks the list
 * item signed, posts a list refresh for its position and then opens the detail page. Both methods
 * pass the serialized list item and its position along, so the detail and list screens work on the
 * same row.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NeedSignDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationManagementCommonUtils {
    /**
     * 显示签收弹框 包含签收请求
     *
     * @param taskId   业务id
     * @param fileType 文件标识
     */
    public static void doRealQianshou(final Activity activity, final String taskId, String fileType,
                                      final int typeMode, final int otherMode, final int position,
                                      final String affairsListDTOstr,final String bizType) {

        // The need-sign URL is the base plus the task id, with the file type as a query parameter;
        // only onSuccess is overridden, so on failure this code opens no page.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + taskId + "?type=" + fileType, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject headers) {
                final NeedSignDTO needSignDTO = GsonUtil.jsonToBean(object.toString(), NeedSignDTO.class);
                // When signing is needed, typeMode SIGN_NOTICE_MANAGEMENT_TYPE with otherMode 3
                // opens the detail page with a sign button. Every other pair asks for confirmation
                // first.
                if (needSignDTO.isNeedSign()) {
                    //此类型带签收按钮进入详情，不弹确认框
                    if (typeMode == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE && otherMode == 3) {
                        // The single button carries the receipt id from the need-sign reply as a
                        // dynamic parameter named receiptId, under the operation name noticeSign.
                        ArrayList<FunctionButton> buttonInfos = new ArrayList<>();
                        FunctionButton button = new FunctionButton();
                        Map<String, String> map = new HashMap<>();
                        map.put("receiptId", needSignDTO.getId());
                        button.setDaynamicParams(map);
                        button.setName("noticeSign");
                        button.setNameCn("签收");
                        buttonInfos.add(button);
                        // This overload takes the button list instead of bizType, so bizType is
                        // not passed on along this path.
                        HandleDetailActivity_FZGWT.startAction(activity, taskId, typeMode, buttonInfos, position, affairsListDTOstr);
                    } else {
                        // Cancel does nothing; only the confirm button sends the sign request,
                        // using the receipt id from the need-sign reply.
                        new CustomDialog.Builder(activity)
                                .setTitle("确认签收该文件?")
                                .setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // 取消
                                            }
                                        })
                                .setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The original task id, modes, position and item
                                                // string go through unchanged, so the page opened
                                                // after signing matches the one opened without
                                                // signing.
                                                NotificationManagementCommonUtils.doQianShou(activity, needSignDTO.getId(), taskId,
                                                        typeMode, otherMode, position, affairsListDTOstr,bizType);
                                            }
                                        }).create().show();
                    }
                } else {
                    // No signing is needed, so the detail page opens at once with bizType.
                    HandleDetailActivity_FZGWT.startAction(activity, taskId, typeMode, bizType, position, affairsListDTOstr);
                }
            }
        }, "");
    }

    /**
     * 签收请求
     *
     * @param receiptId id
     */
    public static void doQianShou(final Activity activity, final String receiptId, final String taskId,
                                   final int typeMode, final int otherMode, final int position,
                                   final String affairsListDTOstr,final String bizType) {
        // The sign endpoint takes the receipt id as a path suffix and replies with a bare JSON
        // primitive.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_QIAN_SHOU + receiptId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject headers) {
                // toString gives JSON text, so a boolean true matches while a string "true" would
                // print with quotes and not match; any other reply shows no message and opens
                // nothing.
                if ("true".equals(jsonPrimitive.toString())) {
                    ToastUtils.show(activity, "签收成功");
                    //更新该条文件的签收状态
                    AffairsListDTO listDTO = GsonUtil.jsonToBean(affairsListDTOstr, AffairsListDTO.class);
                    // If the item string parses to null, the row update is skipped, but the detail
                    // page still opens below.
                    if (null != listDTO) {
                        // Setting needSign to false before the refresh event lets the list row at
                        // this position show the signed state.
                        OACommonUtils.setValueWithList(listDTO.getFieldList(), "needSign", "false");
                        //刷新list显示
                        OACommonUtils.sendListRefreshEvent(1, listDTO, position);
                    }
                    // The detail page gets the original item string, not the updated listDTO.
                    HandleDetailActivity_FZGWT.startAction(activity, taskId, typeMode, bizType, position, affairsListDTOstr);
                }
            }
        }, "");
    }
}
