/*
 * Runs the sign-in (签收) step that comes before an issue's detail page opens. doRealQianshou asks
 * the server whether the item needs signing. If it does not, the method opens
 * HandleDetailActivity_FZGWT directly; otherwise it shows a confirm dialog whose positive button
 * calls doQianShou. doQianShou calls the sign endpoint and, only on a true reply, shows a toast,
 * marks the list entry as signed, posts a refresh event and opens the same detail page. Both
 * requests act only inside their success callbacks.
 */
package com.pelnetro.bigapp.component.accomponentItemissue;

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

/**
 * 问题件组件内部公共方法
 */
public class IssueCommonUtils {

    /**
     * 进入详情页面前检查是否需要签收
     * @param activity
     * @param id 待办id
     * @param taskType  任务类型
     * @param typeModule  跳转到详情的类型
     * @param fragmentType 传给签收操作
     * @param position  点击的列表位置
     * @param listDTOStr  点击的那一条待办实体类json
     */
    public static void doRealQianshou(final Activity activity, final String id, final String taskType,
                                      final int typeModule, int fragmentType, int position,
                                      final String listDTOStr){
        // The id is appended to GET_NEED_SIGN and taskType is sent as the type parameter; for
        // example, id 42 with taskType 1 requests GET_NEED_SIGN + "42?type=1".
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + id + "?type=" +taskType,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data, JsonObject headers) {
                        final NeedSignDTO dto = GsonUtil.jsonToBean(data.toString(), NeedSignDTO.class);
                        if(dto.isNeedSign()){
                            //需要签收的情况,弹出对话框进行签收操作
                            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                            builder.setTitle("确认签收该文件?");
                            builder.setNegativeButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel does nothing further: no sign request is sent and the
                                    // detail page is not opened.
                                    return;
                                }
                            });
                            builder.setPositiveButton(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The id from the need-sign reply becomes the affairs id for
                                    // signing, while the original list id is kept as but_id for
                                    // opening the detail page.
                                    doQianShou(activity,dto.getId(), id,
                                            typeModule,fragmentType,position,listDTOStr);
                                }
                            });
                            builder.create().show();
                        }else{
                            //不需要签收的情况，直接进入详情页面
                            HandleDetailActivity_FZGWT.startAction(activity,
                                    id,typeModule,position,listDTOStr);
                        }
                    }
                },"");
    }

    /**
     * 实现签收操作
     * @param activity
     * @param affairsId    签收id
     * @param but_id  点击的是那一条List，避免重复查询签收状态
     * @param typeModule  跳转到详情的类型
     */
    public static void doQianShou(final Activity activity, final String affairsId,
                                  final String but_id, final int typeModule,
                                  int fragmentType, int position){
        // Delegates with an empty listDTOStr, which is also the value the detail page receives.
        doQianShou(activity, affairsId, but_id, typeModule, fragmentType, position, "");
    }

    /**
     * 实现签收操作
     * @param activity
     * @param affairsId  签收id
     * @param but_id  点击的是那一条List，避免重复查询签收状态
     * @param typeModule 跳转到详情的类型
     * @param fragmentType 未使用
     * @param position  点击的列表位置
     * @param listDTOStr "已签收"进行刷新操作传入实体类
     */
    public static void doQianShou(final Activity activity, String affairsId, final String but_id,
                                  final int typeModule, final int fragmentType, final int position,
                                  final String listDTOStr){
        AppHttpUtils.getJson(activity,OAServiceConfig.GET_YITI_QIAN_SHOU+affairsId,
                new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject headers) {
                // String.valueOf gives the primitive's JSON text, so a boolean true matches but a
                // quoted string "true" does not; any other reply does nothing.
                if("true".equals(String.valueOf(data))){
                    ToastUtils.show(activity, "签收成功");
                    //签收成功后刷新待办列表直接改值不从新请求列表
                    AffairsListDTO listDTO = GsonUtil.jsonToBean(listDTOStr,
                            AffairsListDTO.class);
                    // If no entry can be parsed, the list is not updated, but the detail page
                    // still opens.
                    if(listDTO!=null){
                        OACommonUtils.setValueWithList(listDTO.getFieldList(),
                                "needSign","false");
                        // The event carries type 1, the updated entry and its position; the same
                        // position is then passed to the detail page.
                        OACommonUtils.sendListRefreshEvent(1,listDTO,position);
                    }
                    //签收成功后直接进入详情页面
                    HandleDetailActivity_FZGWT.startAction(activity, but_id, typeModule,
                            position, listDTOStr);
                }
            }
        },"");
    }


}
