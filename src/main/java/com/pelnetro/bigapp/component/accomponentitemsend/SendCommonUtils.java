/*
 * Opens a document's handling page after asking the server whether it must first be signed for.
 * doRealQianshou queries the need-sign endpoint. If signing is needed, it shows a confirm dialog
 * whose positive button calls doQianShou; otherwise it opens HandleDetailActivity_FZGWT directly.
 * doQianShou sends the sign request, and on a true reply it marks the list row as signed, posts a
 * refresh event and opens the same detail page. Both methods act inside asynchronous HTTP
 * callbacks on the given activity.
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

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

public class SendCommonUtils {


    public static void doRealQianshou(Activity activity, String id, String type, int typeMode, int leaveType, int position, String listDTOStr) {
        // The id goes into the path and the type into the query, e.g. id 42 with type baseinfo
        // appends "42?type=baseinfo".
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + id + "?type=" + type, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject desc) {
                // The dto's own id is the sign record id; doQianShou needs it, while the document
                // id stays in id for the detail page.
                final NeedSignDTO dto = GsonUtil.jsonToBean(data.toString(), NeedSignDTO.class);
                if (dto.isNeedSign()) {
                    new CustomDialog.Builder(activity)
                            .setTitle("确认签收该文件?")
                            .setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel, new DialogInterface
                                    .OnClickListener() {
                                // Cancel does nothing here, so no sign request is sent and the
                                // detail page is not opened.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    doQianShou(activity, dto.getId(), id, typeMode, leaveType, position, listDTOStr);
                                }
                            })
                            .create().show();
                } else {
                    HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, position, listDTOStr);
                }
            }
        }, "");
    }


    public static void doQianShou(final Activity activity, String signId, final String id, final int typeMode, final int leaveType, final int position, final String listDTOStr) {
        // The sign record id, not the document id, is appended to the sign endpoint.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_QIAN_SHOU + signId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject desc) {
                // Only a bare JSON true counts as success; a string primitive prints with quotes
                // as "\"true\"" and fails this check, leaving the user with no message.
                if ("true".equals(data.toString())) {
                    ToastUtils.show(activity, "签收成功");
                    // listDTOStr carries the list row as JSON; when it yields no object, the list
                    // update is skipped but the detail page still opens.
                    AffairsListDTO listDTO = GsonUtil.jsonToBean(listDTOStr, AffairsListDTO.class);
                    if (listDTO != null) {
                        // Sets the row's needSign field to "false" so the row sent with the
                        // refresh reflects the completed sign.
                        OACommonUtils.setValueWithList(listDTO.getFieldList(), "needSign", "false");
                        // The refresh event carries 1, the updated row and its list position.
                        OACommonUtils.sendListRefreshEvent(1, listDTO, position);
                    }
                    HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, position, listDTOStr);
                }
            }
        }, "");
    }


}
