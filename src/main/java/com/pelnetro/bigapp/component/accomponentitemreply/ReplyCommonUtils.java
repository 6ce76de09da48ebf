/*
 * Runs the sign-then-open flow for a received document. doRealQianshou first asks GET_NEED_SIGN
 * whether the document needs signing. If it does, a confirmation dialog calls doQianShou, which
 * signs through GET_QIAN_SHOU and then opens HandleDetailActivity_FZGWT; if it does not, the
 * detail screen opens at once. Both paths open the detail with the caller's id, typeMode, an empty
 * button list, the row position and the list JSON.
 */
package com.pelnetro.bigapp.component.accomponentitemreply;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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

public class ReplyCommonUtils {



    public static void doRealQianshou(final Activity activity, final String id, final String type, final int typeMode, final int leaveType, final int position, final String  listStr) {
        // The id and type are appended as they are, so id abc with type received requests
        // GET_NEED_SIGN followed by abc?type=received.
        AppHttpUtils.getJson(activity,
                OAServiceConfig.GET_NEED_SIGN + id + "?type=" + type,
                new AppHttpResultHandler<JsonObject>(){
                    @Override
                    public void onSuccess(JsonObject jsonObject, JsonObject jsonObject2) {
                        final NeedSignDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), NeedSignDTO.class);
                        if(dto.isNeedSign()){
                            new CustomDialog.Builder(activity).setTitle("确认签收该文件?")
                                    .setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                // Signing uses the id returned by the sign check,
                                                // while the detail screen still gets the caller's
                                                // id, so the two ids must stay separate.
                                                doQianShou(activity, dto.getId(), id, typeMode, leaveType, position, listStr);
                                        }
                                    }).create().show();
                        }else {
                            // When no signing is needed, the detail opens straight away with the
                            // list JSON unchanged.
                            HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, new ArrayList<FunctionButton>(),position, listStr);

                        }
                    }
                },"");
    }


    public static void doQianShou(final Activity activity, String receiptId, final String id, final int typeMode, final int leaveType, final int position, final String listStr){
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_QIAN_SHOU + receiptId,  new AppHttpResultHandler <JsonPrimitive>(){
            @Override
            public void onSuccess(JsonPrimitive s, JsonObject jsonObject) {
                // toString gives the JSON text, so only a JSON boolean true prints as "true" and
                // passes. Any other reply shows no toast and opens nothing.
                if("true".equals(s.toString())){
                    ToastUtils.show(activity, "签收成功");

                    // When the list JSON parses into an AffairsListDTO, its needSign field is set
                    // to "false". The DTO then goes out with the row position through
                    // sendListRefreshEvent before the detail opens.
                    AffairsListDTO dto = GsonUtil.jsonToBean(listStr, AffairsListDTO.class);
                    if(dto != null){
                        OACommonUtils.setValueWithList(dto.getFieldList(),"needSign", "false");
                        OACommonUtils.sendListRefreshEvent(1,dto,position);
                    }
                    // The detail still receives listStr as it was first passed, not the updated
                    // DTO.
                    HandleDetailActivity_FZGWT.startAction(activity, id, typeMode, new ArrayList<FunctionButton>(), position, listStr);

                }
            }
        },"");
    }
}
