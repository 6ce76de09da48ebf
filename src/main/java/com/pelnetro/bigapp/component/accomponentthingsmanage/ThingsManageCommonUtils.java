/*
 * Handles signing for receipt of an item before opening its detail page. doRealQianshou asks the
 * server whether the item needs signing. If it does, a confirm dialog is shown whose OK button
 * calls doQianShou; if not, HandleDetailActivity_FZGWT opens at once. doQianShou sends the sign
 * request and, on a true reply, marks the list entry's needSign field false, sends a list refresh
 * for that position and then opens the same detail page. The list entry travels as a JSON string
 * and is parsed only after a successful sign.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NeedSignDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

public class ThingsManageCommonUtils {
    public static void doRealQianshou(final Activity activity, final String id, String sourceId, final int typeMode, final int leaveType, final int position, final String listDTO) {
        // The check URL is GET_NEED_SIGN, then the item id, then ?type= and sourceId; for example
        // id 42 and source 3 end in 42?type=3.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + id + "?type=" + sourceId, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject header) {
                //NeedSignDTO为返回的内容实体
                final NeedSignDTO signDTO = GsonUtil.jsonToBean(jsonObject.toString(), NeedSignDTO.class);

                //如果返回为Need==true，则进入签收提示框

                if (signDTO.isNeedSign()) {
                    // Cancelling the dialog does nothing further, so the detail page opens only
                    // after signing succeeds.
                    new CustomDialog.Builder(activity)
                            .setTitle("确认签收该文件?")
                            .setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Signing uses the sign id from the server reply, while the original
                            // item id is still used to open the page.
                            doQianShou(activity, signDTO.getId(), id, typeMode, leaveType, position, listDTO);
                        }
                    }).create().show();

                } else { //直接进入详情
                    // typeMode EMMERGENCYTYPE together with leaveType 4 opens the detail page with
                    // the extra "type=3"; every other case passes typeMode unchanged. doQianShou
                    // repeats this branch, and the two must stay in step.
                    if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                        HandleDetailActivity_FZGWT.startAction(activity, id, OAInnochinaServiceConfig.EMMERGENCYTYPE, "type=3", position, listDTO);
                    } else {
                        HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, position, listDTO);
                    }

                }
            }
        }, "");
    }

    public static void doQianShou(final Activity activity, String signId, final String id, final int typeMode, final int leaveType, final int position, final String listDTO) {
        // Signing uses GET_EVENT_QIAN_SHOU followed by the sign id.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_EVENT_QIAN_SHOU + signId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive str, JsonObject header) {
                // A JSON boolean true prints as true, while a JSON string "true" prints with
                // quotes and does not match; any other reply shows no toast and opens no page.
                if ("true".equals(str.toString())) {
                    ToastUtils.show(activity, "签收成功");
                    // If the list entry cannot be parsed, no refresh is sent, but the detail page
                    // still opens.
                    AffairsListDTO dto = GsonUtil.jsonToBean(listDTO, AffairsListDTO.class);
                    if (dto != null) {
                        // Setting needSign to false in the entry's field list, before the refresh
                        // event, lets the list show it as signed.
                        OACommonUtils.setValueWithList(dto.getFieldList(), "needSign", "false");
                        OACommonUtils.sendListRefreshEvent(1, dto, position);
                    }
                    // The same branch as in doRealQianshou: emergency type with leaveType 4 adds
                    // the "type=3" extra.
                    if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                        HandleDetailActivity_FZGWT.startAction(activity, id, OAInnochinaServiceConfig.EMMERGENCYTYPE, "type=3", position, listDTO);

                    } else {
                        HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, position, listDTO);
                    }


                }
            }
        }, "");
    }

}
