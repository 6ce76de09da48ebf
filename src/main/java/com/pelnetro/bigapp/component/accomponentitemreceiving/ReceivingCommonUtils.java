/*
 * Carries out signing for receipt of a document in two network steps. doRealQianshou asks the
 * server whether the document still needs signing, and only if it does, a confirmation dialog
 * leads to doQianShou, which performs the signing. Both paths end by opening the receive detail
 * screen with the docId, type mode, list position, serialized list row and receive type that came
 * in. After a successful signing, the serialized row is parsed and marked as no longer needing
 * signing, and a refresh event carries it with its list position.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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

public class ReceivingCommonUtils {



    /**
     * 是否需要签收
     *
     * @param docId
     */
    public static void doRealQianshou(final Activity activity, final String docId, String businessType,
                                      final int typeMode, final int type, final int position, final String listDTOStr, final String receiveType) {
        // The query string carries businessType; ImplementMethod passes "received", giving
        // GET_NEED_SIGN + docId + "?type=received".
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + docId + "?type=" + businessType,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject, JsonObject headers) {
                        // The sign request later uses the id from this response rather than docId,
                        // while the detail screen still opens with docId.
                        final NeedSignDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), NeedSignDTO.class);
                        if (dto.isNeedSign()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                            // The negative button has an empty listener, so cancelling triggers no
                            // request and opens no screen.
                            builder.setTitle("确认签收该文件?").setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doQianShou(activity, dto.getId(), docId, typeMode, type, position, listDTOStr, receiveType);
                                        }
                                    }).create().show();
                        } else {
                            // No signing is needed, so the detail opens directly, with no dialog
                            // and no list refresh.
                            HandleDetailActivity_FZGWT.startReceiveAction(activity, docId, typeMode, null, position, listDTOStr, receiveType);
                        }
                    }
                }, "");
    }

    /**
     * 签收文件
     *
     * @param dtoId
     * @param docId
     */
    public static void doQianShou(final Activity activity, String dtoId, final String docId, int typeMode, int type,
                                  final int position, final String listDTOStr, final String receiveType) {
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_QIAN_SHOU + dtoId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject headers) {
                // JsonPrimitive.toString yields JSON text, so only a boolean true matches; a
                // string "true" would print with quotes and fail the test. On any other result
                // nothing follows, not even the detail screen.
                String result = jsonPrimitive.toString();
                if ("true".equals(result)) {
                    ToastUtils.show(activity, "签收成功");
                    AffairsListDTO listDTO = GsonUtil.jsonToBean(listDTOStr, AffairsListDTO.class);
                    // When the row string parses to no object, the refresh is skipped but the
                    // detail still opens.
                    if (listDTO != null) {
                        OACommonUtils.setValueWithList(listDTO.getFieldList(), "needSign", "false");
                        // Sends the row, now with needSign set to "false", together with its list
                        // position and event code 1.
                        OACommonUtils.sendListRefreshEvent(1, listDTO, position);
                    }
                    HandleDetailActivity_FZGWT.startReceiveAction(activity, docId, typeMode, null, position, listDTOStr, receiveType);
                }
            }
        }, "");
    }


}
