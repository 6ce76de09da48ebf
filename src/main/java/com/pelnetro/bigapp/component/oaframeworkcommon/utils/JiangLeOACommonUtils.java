/*
 * Opens the detail screen for a list item, for one typeMode first asking the server whether the
 * item still needs signing. doRealQianshou either opens HandleDetailActivity_JiangLe at once or
 * sends a need-sign request; a reply needing a sign leads to a sign button or a confirm dialog,
 * the dialog leading on to doQianShou. doQianShou sends the sign request to a typeMode-specific
 * URL and, on a true reply, marks the list row as signed, posts a refresh event and opens the
 * detail screen. The HTTP calls are asynchronous, so the activity is used again only inside their
 * callbacks.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.HandleDetailActivity_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NeedSignDTO;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JiangLeOACommonUtils {

    /**
     * Delegates with an empty listDTOStr for callers that have no serialized list item.
     */
    public static void doRealQianshou(final Activity activity, final String id, String type, final int typeMode, final int leaveType, final int position) {
        doRealQianshou(activity,id,type,typeMode,leaveType,position,"");
    }

        public static void doRealQianshou(final Activity activity, final String id, String type, final int typeMode, final int leaveType, final int position, final String listDTOStr) {
        // Only this typeMode asks the server about signing; every other type goes straight to the
        // detail screen in the else branch.
        if (typeMode == OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE) {
            // The request path is GET_NEED_SIGN followed by the item id and the type as a query
            // parameter, so id 42 and type 1 give GET_NEED_SIGN + "42?type=1".
            AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN+id+"?type="+type, new AppHttpResultHandler<JsonObject>() {
                @Override
                public void onSuccess(final JsonObject response, JsonObject extra) {
                    final NeedSignDTO dto = GsonUtil.jsonToBean(response.toString(), NeedSignDTO.class);

                    if (dto.isNeedSign()) {
                        // With leaveType 3 the user is not asked here; the detail screen opens
                        // with a single noticeSign button whose dynamic params carry the receipt
                        // id from the reply.
                        if (typeMode == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE && leaveType == 3) {
                            ArrayList<FunctionButton> buttons = new ArrayList<>();
                            FunctionButton functionButton = new FunctionButton();
                            Map<String,String> map = new HashMap<>();
                            map.put("receiptId",dto.getId());
                            functionButton.setDaynamicParams(map);
                            functionButton.setName("noticeSign");
                            functionButton.setNameCn("签收");
                            buttons.add(functionButton);
                            HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, buttons, position, listDTOStr);
                        } else {
                            // Otherwise signing needs an explicit confirm; cancel only closes the
                            // dialog, and confirm signs using the receipt id from the reply, not
                            // the item id.
                            new CustomDialog.Builder(activity).setTitle("是否确认签收?")
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doQianShou(activity, dto.getId(), id, typeMode, leaveType, position, listDTOStr);
                                }
                            }).create().show();
                        }
                    } else {
                        // No sign is needed, so only the detail variant is chosen: emergency items
                        // with leaveType 4 get the extra "type=3", and leave requests open the
                        // leave view, flagged true only for leaveType 4.
                        if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                            HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, "type=" + 3, position, listDTOStr);
                        } else if (typeMode == OAInnochinaServiceConfig.ASKFORLEAVE) {
                            if(leaveType == 4){
                                HandleDetailActivity_JiangLe.startLeaveAction(activity,id,typeMode,true,position,listDTOStr);
                            }else {
                                HandleDetailActivity_JiangLe.startLeaveAction(activity,id,typeMode,false,position,listDTOStr);
                            }
                        } else {
                            HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, position, listDTOStr);
                        }
                    }
                }
            }, "");
        } else {
            HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, position, listDTOStr);
        }

    }


    /**
     * Delegates with an empty listDTOStr.
     */
    public static void doQianShou(final Activity activity,String receiptId,final String id,final int typeMode,final int leaveType,final int position) {
        doQianShou(activity,receiptId,id,typeMode,leaveType,position,"");
    }

    public static void doQianShou(final Activity activity,String receiptId,final String id,final int typeMode,final int leaveType,final int position,final String listDTOStr) {
        // Chooses the sign endpoint by typeMode, falling back to GET_QIAN_SHOU; the document
        // receive and document send types share one endpoint.
        String url = OAServiceConfig.GET_QIAN_SHOU;
        if (typeMode == OAInnochinaServiceConfig.ISSUETYPE) {
            url = OAServiceConfig.GET_YITI_QIAN_SHOU;
        } else if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE) {
            url = OAServiceConfig.GET_EVENT_QIAN_SHOU;
        } else if (typeMode == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || typeMode == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            url = OAServiceConfig.GET_DOCUMENT_TRANSFER_QIAN_SHOU;
        }

        // The receipt id is appended to the chosen path as is.
        AppHttpUtils.getJson(activity, url + receiptId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive response, JsonObject extra) {
                // Gson's JsonPrimitive.toString gives JSON text, so only a boolean true matches; a
                // string "true" prints with quotes and, like false, does nothing, not even a
                // message.
                if ("true".equals(response.toString())) {

                    ToastUtils.show(activity, "签收成功");

                    // Rebuilds the list item from listDTOStr so its needSign field can be set to
                    // "false" and the row at position refreshed to match.
                    AffairsListDTO dto = GsonUtil.jsonToBean(listDTOStr, AffairsListDTO.class);
                    if (dto != null) {
                        OACommonUtils.setValueWithList(dto.getFieldList(), "needSign", "false");
                        /**
                         *刷新待办列表界面Event
                         * */
                        OACommonUtils.sendListRefreshEvent(OACommonUtils.INT_TYPE_UPDATE,dto, position);
                    }

                    // Same detail choice as when no sign was needed, now made only after signing
                    // succeeds.
                    if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                        HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, "type=" + 3, position, listDTOStr);
                    } else if (typeMode == OAInnochinaServiceConfig.ASKFORLEAVE) {
                        if(leaveType == 4){
                        HandleDetailActivity_JiangLe.startLeaveAction(activity, id, typeMode, true,position,listDTOStr);
                        }else {
                            HandleDetailActivity_JiangLe.startLeaveAction(activity, id, typeMode, false,position,listDTOStr);
                        }
                    } else {
                        HandleDetailActivity_JiangLe.startAction(activity, id, typeMode, position, listDTOStr);
                    }
                }
            }
        }, "");
    }
}
