/*
 * Static helpers shared by the OA screens. They look up and write values in BaseFieldItem lists by
 * field name or sort order, and they convert NodeUserDTO, GovEnterprise*ListDTO and ForwardListDTO
 * lists into each other, into arrays and into JSON strings. They also set up dialogs and
 * RecyclerView animations and run the sign check flow. In that flow doRealQianshou asks the server
 * whether an item needs signing, then either opens HandleDetailActivity directly or, after
 * confirmation, calls doQianShou. On a true reply doQianShou sets the row's needSign field to
 * "false", posts an update event through EventBus for the row's position and opens the same detail
 * screen. Only constants are held, so no state carries over between calls.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ForwardListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NeedSignDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.CurNodeOpinionParams;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OACommonUtils
{
    /**
     * Refresh kinds carried in the event's refreshType by sendListRefreshEvent; within this class
     * only INT_TYPE_UPDATE is ever sent, from doQianShou.
     */
    public static final int INT_TYPE_UPDATE = 1;
    public static final int INT_TYPE_ADD = 2;
    public static final int INT_TYPE_REFRESH_LISTDATA = 3;

    public static final int INT_TYPE_DELETE = 0;
    /**
     * 根据字段名，从模型列表中取出相对应的FieldValue值
     * @param list
     * @param fieldName
     * @return
     */
    public static String getValueFromList(List<BaseFieldItem> list,String fieldName){
        // A null list gives "" rather than null, as does a list with no matching name; fieldName
        // must be non-null because equals is called on it.
        if(null == list) return "";
        String fieldValue = "";
        for(int i=0;i<list.size();i++){
            BaseFieldItem item = list.get(i);
            // Only the first item with this name is used, so later duplicates are never read.
            if(fieldName.equals(item.getFieldName())){
                fieldValue = item.getFieldValue();
                break;
            }
        }
        return fieldValue;
    }
    /**
     * 根据排序值，从模型列表中取出相对应的FieldValue值（第一个满足条件的值）
     * @param list
     * @param sort
     * @return
     */
    public static String getValueAtSortFromList(List<BaseFieldItem> list,int sort){
        if(null == list) return "";
        String fieldValue = "";
        for(int i=0;i<list.size();i++){
            BaseFieldItem item = list.get(i);
            // An item counts only if it is visible and has a non-empty value, so the search goes
            // on past hidden or blank items with the same sort, e.g. sort 2 over [hidden "A",
            // visible "", visible "B"] returns "B".
            if(item.getSort() == sort && item.isVisible() && !TextUtils.isEmpty(item.getFieldValue())){
                fieldValue = item.getFieldValue();
                break;
            }
        }
        return fieldValue;
    }

    /**
     * Same search as getValueFromList but returns the first matching item's FieldNameCn label, or
     * "" when the list is null or nothing matches.
     */
    public static String getKeyNameCnFromList(List<BaseFieldItem> list, String fieldName) {
        if (null == list) return "";
        String fieldNameCn = "";
        for (int i = 0; i < list.size(); i++) {
            BaseFieldItem item = list.get(i);
            if (fieldName.equals(item.getFieldName())) {
                fieldNameCn = item.getFieldNameCn();
                break;
            }
        }
        return fieldNameCn;
    }
    /**
     * 根据字段名，设置模型列表中相对应的FieldValue值
     * @param list
     * @param fieldName
     * @param fieldValue
     */
    public static void setValueWithList(List<BaseFieldItem> list,String fieldName,String fieldValue){
        // A null list or unknown field name changes nothing; only the first matching item is
        // written, in place, so the caller's own item objects are modified.
        if(null == list) return;
        for(int i=0;i<list.size();i++){
            BaseFieldItem item = list.get(i);
            if(fieldName.equals(item.getFieldName())){
                item.setFieldValue(fieldValue);
                break;
            }
        }
    }

    public static void doRealQianshou(final Activity activity, final String id,final String type,
                                      final int typeMode, final int leaveType,int position) {
        // Shorthand for the full overload with an empty listDTOStr.
        doRealQianshou(activity,id,type,typeMode,leaveType,position,"");
    }
    public static void doRealQianshou(final Activity activity, final String id, final String type,
                                      final int typeMode, final int leaveType, final int position , final String listDTOStr) {
        // Queries GET_NEED_SIGN for this id and type; all later steps run inside the success
        // callback, so nothing happens until the reply arrives.
        AppHttpUtils.getJson(activity, OAServiceConfig.GET_NEED_SIGN + id + "?type=" + type, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject header) {
                // The reply is mapped to NeedSignDTO, whose id is the receipt id later sent to the
                // sign endpoint, separate from the item id used to open the detail screen.
                final NeedSignDTO needSignDTO = GsonUtil.jsonToBean(data.toString(), NeedSignDTO.class);
                // 效验是否需要签收 flag为ture则需要先签收
                if (needSignDTO.isNeedSign()) {
                    // For the notice-management type with leaveType 3 no dialog is shown: the
                    // detail screen opens with one "noticeSign" button whose dynamic params carry
                    // receiptId, so signing is done from that screen.
                    if (typeMode == OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE && leaveType == 3) {
                        ArrayList<FunctionButton> menuList = new ArrayList<FunctionButton>();
                        FunctionButton button = new FunctionButton();
                        Map<String, String> daynamicParams = new HashMap<String, String>();
                        daynamicParams.put("receiptId", needSignDTO.getId());
                        button.setDaynamicParams(daynamicParams);
                        button.setName("noticeSign");
                        button.setNameCn("签收");
                        menuList.add(button);
                        HandleDetailActivity.startAction(activity, id, typeMode, menuList, position, listDTOStr);
                    } else {
                        //显示签收dialog
                        new CustomDialog.Builder(activity)
                                .setTitle("是否确认签收?")
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only the positive button signs; cancel just closes the
                                        // dialog and the detail screen is not opened.
                                        doQianShou(activity, needSignDTO.getId(), id, typeMode, leaveType, position,listDTOStr);
                                    }
                                })
                                .create().show();
                    }
                } else {
                    // 流程事件列表点击
                    if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                        // When no signing is needed the item opens at once. The emergency type
                        // with leaveType 4 passes the extra "type=3" query, and the leave type
                        // uses startLeaveAction with a flag that is true only for leaveType 4.
                        // doQianShou repeats this same routing after a successful sign, so the two
                        // must be changed together.
                        HandleDetailActivity.startAction(activity, id, OAInnochinaServiceConfig.EMMERGENCYTYPE, "type=3", position, listDTOStr);
                    } else if (typeMode == OAInnochinaServiceConfig.ASKFORLEAVE) {
                        if (leaveType == 4) {
                            HandleDetailActivity.startLeaveAction(activity, id, typeMode, true, position, listDTOStr);
                        } else {
                            HandleDetailActivity.startLeaveAction(activity, id, typeMode, false, position, listDTOStr);
                        }
                    } else {
                        HandleDetailActivity.startAction(activity, id, typeMode,  position, listDTOStr);
                    }
                }
            }
        }, "");
    }

    //签收提醒
    public static void doQianShou(final Activity activity, String receiptId, final String id,  final int typeMode, final int leaveType, final int position ) {
        // Overload passing an empty listDTOStr.
        doQianShou(activity,receiptId,id,typeMode,leaveType,position,"");
    }
    //签收提醒
    public static void doQianShou(final Activity activity, String receiptId, final String id,  final int typeMode, final int leaveType, final int position ,final String listDTOStr) {
        // The endpoint depends on typeMode: ISSUETYPE, EMMERGENCYTYPE and the two document types
        // each have their own, and every other type falls back to GET_QIAN_SHOU; receiptId is
        // appended directly to the chosen URL.
        String url = "";
        if (typeMode == OAInnochinaServiceConfig.ISSUETYPE) {//一体机
            url = OAServiceConfig.GET_YITI_QIAN_SHOU;
        } else if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE) {//流程事件
            url = OAServiceConfig.GET_EVENT_QIAN_SHOU;
        } else if(typeMode==OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE||typeMode==OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE){
            url= OAServiceConfig.GET_DOCUMENT_TRANSFER_QIAN_SHOU;
        } else {
            url = OAServiceConfig.GET_QIAN_SHOU;
        }
        AppHttpUtils.getJson(activity, url + receiptId, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive data, JsonObject header) {
                // Success means the primitive's JSON text is exactly true; any other reply gives
                // no toast, no refresh and no navigation.
                if ("true".equals(data.toString())) {
                    ToastUtils.show(activity, "签收成功");
                    // The row JSON passed in is parsed again so its needSign field can be set to
                    // "false" and posted back as an update for the same position; when it parses
                    // to null no event is posted, but navigation still follows.
                    AffairsListDTO listDTO = GsonUtil.jsonToBean(listDTOStr, AffairsListDTO.class);
                    if (listDTO != null) {
                        setValueWithList(listDTO.getFieldList(), "needSign", "false");
                        sendListRefreshEvent(INT_TYPE_UPDATE, listDTO, position);
                    }

                    // Same routing as the no-sign branch of doRealQianshou.
                    if (typeMode == OAInnochinaServiceConfig.EMMERGENCYTYPE && leaveType == 4) {
                        HandleDetailActivity.startAction(activity, id, OAInnochinaServiceConfig.EMMERGENCYTYPE, "type=3", position, listDTOStr);
                    } else if (typeMode == OAInnochinaServiceConfig.ASKFORLEAVE) {
                        if (leaveType == 4) {
                            HandleDetailActivity.startLeaveAction(activity, id, typeMode, true, position, listDTOStr);
                        } else {
                            HandleDetailActivity.startLeaveAction(activity, id, typeMode, false, position, listDTOStr);
                        }
                    } else {
                        HandleDetailActivity.startAction(activity, id, typeMode,  position, listDTOStr);
                    }
                }
            }
        }, "");
    }

    /**
     * Copies the arguments into CurNodeOpinionParams and posts them to POST_SAVE_CUR_NODE_OPINION;
     * the reply goes straight to the caller's resultHandler.
     */
    public static void saveCurNodeOpinion(Context context, String id, String nodeId, String nodeName, String opinion, String opinionId, AppHttpResultHandler resultHandler) {
        CurNodeOpinionParams opinionParams = new CurNodeOpinionParams();
        opinionParams.setId(id);
        opinionParams.setNodeId(nodeId);
        opinionParams.setNodeName(nodeName);
        opinionParams.setOpinion(opinion);
        opinionParams.setOpinionId(opinionId);
        AppHttpUtils.postJson(context, OAInnochinaServiceConfig.POST_SAVE_CUR_NODE_OPINION, opinionParams, resultHandler, "");
    }

    /**
     * Same request and URL as saveCurNodeOpinion, with readingDate added as the params' date.
     */
    public static void saveCurNodeOpinion_FZGWT(Context context, String id, String nodeId, String nodeName, String opinion, String opinionId, String readingDate, AppHttpResultHandler resultHandler) {
        CurNodeOpinionParams opinionParams = new CurNodeOpinionParams();
        opinionParams.setId(id);
        opinionParams.setNodeId(nodeId);
        opinionParams.setNodeName(nodeName);
        opinionParams.setOpinion(opinion);
        opinionParams.setOpinionId(opinionId);
        opinionParams.setDate(readingDate);
        AppHttpUtils.postJson(context, OAInnochinaServiceConfig.POST_SAVE_CUR_NODE_OPINION, opinionParams, resultHandler, "");
    }

    //发送列表刷新的通知
    public static void sendListRefreshEvent(int type, AffairsListDTO listDTO,int position){
        // The DTO is serialised to JSON, so subscribers receive the row as a string, the same form
        // the String overload passes through; the event goes to the default EventBus and reaches
        // only its registered subscribers.
        OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
        oaListItemRefreshEvent.setRefreshType(type);
        oaListItemRefreshEvent.setItemDTOStr(GsonUtil.getJsonStr(listDTO));
        oaListItemRefreshEvent.setPosition(position);
        EventBus.getDefault().post(oaListItemRefreshEvent);
    }

    /**
     * For callers that already hold the row JSON: the string is posted as is, without parsing.
     */
    public static void sendListRefreshEvent(int type, String listDTOStr,int position){
        OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
        oaListItemRefreshEvent.setRefreshType(type);
        oaListItemRefreshEvent.setItemDTOStr(listDTOStr);
        oaListItemRefreshEvent.setPosition(position);
        EventBus.getDefault().post(oaListItemRefreshEvent);
    }
    /**
     * 转换NodeUser 到GovEnterpriseDeptListDTO
     * @param nodeUserDTOList
     * @return
     */
    public static List<GovEnterpriseDeptListDTO> tranferNodeUser2GovDeptList(List<NodeUserDTO> nodeUserDTOList){
        // Maps each NodeUserDTO's userId and userName onto a new dept DTO's id and name, keeping
        // order; null input gives an empty list, not null.
        List<GovEnterpriseDeptListDTO> enterpriseDeptListDTOs = new ArrayList<GovEnterpriseDeptListDTO>();
        if (nodeUserDTOList == null) return enterpriseDeptListDTOs;
        for(int i=0;i<nodeUserDTOList.size();i++){
            GovEnterpriseDeptListDTO deptListDTO = new GovEnterpriseDeptListDTO();
            deptListDTO.setId(nodeUserDTOList.get(i).getUserId());
            deptListDTO.setName(nodeUserDTOList.get(i).getUserName());
            enterpriseDeptListDTOs.add(deptListDTO);
        }
        return enterpriseDeptListDTOs;
    }

    /**
     * Serialised form of tranferNodeUser2GovDeptList, except that null or empty input returns ""
     * instead of a serialised empty list.
     */
    public static String tranferNodeUser2GovDeptListDTOStr(List<NodeUserDTO> nodeUserDTOList){
        List<GovEnterpriseDeptListDTO> enterpriseDeptListDTOs = new ArrayList<GovEnterpriseDeptListDTO>();
        if (nodeUserDTOList == null || nodeUserDTOList.size() == 0) return "";
        for(int i=0;i<nodeUserDTOList.size();i++){
            GovEnterpriseDeptListDTO deptListDTO = new GovEnterpriseDeptListDTO();
            deptListDTO.setId(nodeUserDTOList.get(i).getUserId());
            deptListDTO.setName(nodeUserDTOList.get(i).getUserName());
            enterpriseDeptListDTOs.add(deptListDTO);
        }
        return GsonUtil.getJsonStr(enterpriseDeptListDTOs);
    }

    /**
     * 转换NodeUser 到GovEnterpriseUserListDTO
     * @param nodeUserDTOList
     * @return
     */
    public static List<GovEnterpriseUserListDTO> tranferNodeUser2GovUserList(List<NodeUserDTO> nodeUserDTOList){
        // Same mapping as the dept version but into GovEnterpriseUserListDTO; null input gives an
        // empty list.
        List<GovEnterpriseUserListDTO> enterpriseUserListDTOs = new ArrayList<GovEnterpriseUserListDTO>();
        if (nodeUserDTOList == null) return enterpriseUserListDTOs;
        for(int i=0;i<nodeUserDTOList.size();i++){
            GovEnterpriseUserListDTO userListDTO = new GovEnterpriseUserListDTO();
            userListDTO.setId(nodeUserDTOList.get(i).getUserId());
            userListDTO.setName(nodeUserDTOList.get(i).getUserName());
            enterpriseUserListDTOs.add(userListDTO);
        }
        return enterpriseUserListDTOs;
    }

    /**
     * Serialised user list; null or empty input returns "" rather than serialising an empty list.
     */
    public static String tranferNodeUser2GovUserListDTOStr(List<NodeUserDTO> nodeUserDTOList){
        List<GovEnterpriseUserListDTO> enterpriseUserListDTOs = new ArrayList<GovEnterpriseUserListDTO>();
        if (nodeUserDTOList == null || nodeUserDTOList.size() == 0) return "";
        for(int i=0;i<nodeUserDTOList.size();i++){
            GovEnterpriseUserListDTO userListDTO = new GovEnterpriseUserListDTO();
            userListDTO.setId(nodeUserDTOList.get(i).getUserId());
            userListDTO.setName(nodeUserDTOList.get(i).getUserName());
            enterpriseUserListDTOs.add(userListDTO);
        }
        return GsonUtil.getJsonStr(enterpriseUserListDTOs);
    }


    /**
     * 转换 GovEnterpriseDeptListDTO 到NodeUser
     * @param
     * @return
     */
    public static List<NodeUserDTO> tranferGovDeptList2NodeUser(List<GovEnterpriseDeptListDTO> enterpriseDeptListDTOs){
        // Reverse mapping: id and name become userId and userName in input order; null input gives
        // an empty list.
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<NodeUserDTO>();
        if (enterpriseDeptListDTOs == null) return nodeUserDTOList;
        for(int i=0;i<enterpriseDeptListDTOs.size();i++){
            NodeUserDTO nodeUserDTO = new NodeUserDTO();
            nodeUserDTO.setUserId(enterpriseDeptListDTOs.get(i).getId());
            nodeUserDTO.setUserName(enterpriseDeptListDTOs.get(i).getName());
            nodeUserDTOList.add(nodeUserDTO);
        }
        return nodeUserDTOList;
    }

    /**
     * 转换 GovEnterpriseUserListDTO 到NodeUser
     * @param
     * @return
     */
    public static List<NodeUserDTO> tranferGovUserList2NodeUser(List<GovEnterpriseUserListDTO> enterpriseUserListDTOs){
        // Reverse mapping for user DTOs; null or empty input gives a new empty list.
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<NodeUserDTO>();
        if (enterpriseUserListDTOs == null || enterpriseUserListDTOs.size() == 0) return nodeUserDTOList;
        for(int i=0;i<enterpriseUserListDTOs.size();i++){
            NodeUserDTO nodeUserDTO = new NodeUserDTO();
            nodeUserDTO.setUserId(enterpriseUserListDTOs.get(i).getId());
            nodeUserDTO.setUserName(enterpriseUserListDTOs.get(i).getName());
            nodeUserDTOList.add(nodeUserDTO);
        }
        return nodeUserDTOList;
    }

    /**
     * 将NodeUser对象转化为ID集合
     * @param nodeUserDTOList
     * @return
     */
    public static String[] getIdsFromNodeUser(List<NodeUserDTO> nodeUserDTOList){
        // Returns a zero-length array rather than null for null or empty input; each slot holds
        // the userId at the same index, e.g. users [u1, u2] give {"u1", "u2"}.
        if(nodeUserDTOList == null || nodeUserDTOList.size() == 0) return new String[0];
        String[] strings = new String[nodeUserDTOList.size()];
        for(int i=0;i<nodeUserDTOList.size();i++){
            strings[i] = nodeUserDTOList.get(i).getUserId();
        }
        return strings;
    }

    /**
     * 将NodeUser对象转化为名称集合
     * @param nodeUserDTOList
     * @return
     */
    public static String[] getNamesFromNodeUser(List<NodeUserDTO> nodeUserDTOList){
        // Names in list order, index-aligned with getIdsFromNodeUser for the same list.
        if(nodeUserDTOList == null || nodeUserDTOList.size() == 0) return new String[0];
        String[] strings = new String[nodeUserDTOList.size()];
        for(int i=0;i<nodeUserDTOList.size();i++){
            strings[i] = nodeUserDTOList.get(i).getUserName();
        }
        return strings;
    }
    /**
     * 将ForwardListDTO对象转化为ID集合
     * @param forwardList
     * @return
     */
    public static String[] tranferForwardDTO2StringArray(List<ForwardListDTO> forwardList){
        // Collects each forward entry's receiveUserId in order; null or empty input gives a
        // zero-length array.
        if(forwardList == null || forwardList.size() == 0) return new String[0];
        String[] strings = new String[forwardList.size()];
        for(int i=0;i<forwardList.size();i++){
            strings[i] = forwardList.get(i).getReceiveUserId();
        }
        return strings;
    }


    /**
     * 转换ForwardListDTO 到GovEnterpriseUserListDTO的json字符串
     * @param
     * @return
     */
    public static String tranferForward2GovUserListDTOStr(List<ForwardListDTO> forwardList){
        // Uses receiveUserId and receiveUserName as id and name; null or empty input returns ""
        // rather than JSON.
        List<GovEnterpriseUserListDTO> enterpriseUserListDTOs = new ArrayList<GovEnterpriseUserListDTO>();
        if (forwardList == null || forwardList.size() == 0) return "";
        for(int i=0;i<forwardList.size();i++){
            GovEnterpriseUserListDTO userListDTO = new GovEnterpriseUserListDTO();
            userListDTO.setId(forwardList.get(i).getReceiveUserId());
            userListDTO.setName(forwardList.get(i).getReceiveUserName());
            enterpriseUserListDTOs.add(userListDTO);
        }
        return GsonUtil.getJsonStr(enterpriseUserListDTOs);
    }


    /**
     * 显示对话框
     */
    public static void showCustomDialog(Context context, String title, String okText, String cancelText, DialogInterface.OnClickListener listener){
        // The negative button has an empty listener, so cancel only dismisses; the caller's
        // listener runs only for the positive button.
        new CustomDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(okText, listener)
                .create().show();
    }

    /**
     * 显示对话框
     */
    public static void showCustomDialog(Context context, String title, String message, String okText, String cancelText, DialogInterface.OnClickListener listener){
        // Same as the other overload, with a message shown under the title.
        new CustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(okText, listener)
                .create().show();
    }

    /**
     * Splits data on split, which String.split treats as a regular expression, removes the first
     * occurrence of noNeedData and joins the rest with StringUtil's separator, e.g. "a,b,c" with
     * "b" and "," keeps a and c; empty or null data gives "".
     */
    public static String handleNoNeedDataStr(String data,String noNeedData,String split){
        if(TextUtils.isEmpty(data)) return "";
        String[] thirdDataArray = data.split(split);
        List<String> thirdDataList = new ArrayList<String>(Arrays.asList(thirdDataArray));
        if(thirdDataList.contains(noNeedData)){
            thirdDataList.remove(noNeedData);
        }
        String[] dealThirdList = new String[thirdDataList.size()];
        dealThirdList = thirdDataList.toArray(dealThirdList);
        return StringUtil.transferStringArrayToStrWithSpilt(dealThirdList);
    }

    /**
     * 向上或向下的旋转动画
     * @param v
     * @param toDeg
     */
    public static void startRotateUpDownAnim(View v , float toDeg){
        // Animates the rotation property from the view's current angle to toDeg over 300 ms, so
        // calling it with 180 and then 0 turns an arrow over and back.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v,"rotation",toDeg);
        oa.setDuration(300);
        oa.start();
    }
    /**
     * 开启recyclerview的item的默认动画
     * @param recyclerView
     */
    public static void openRecyclerViewDefaultAnimator(RecyclerView recyclerView){
        // Add and remove take 120 ms, change and move take 250 ms; the cast needs the item
        // animator to be a SimpleItemAnimator, which the default RecyclerView animator is.
        recyclerView.getItemAnimator().setAddDuration(120);
        recyclerView.getItemAnimator().setChangeDuration(250);
        recyclerView.getItemAnimator().setMoveDuration(250);
        recyclerView.getItemAnimator().setRemoveDuration(120);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
    }

    /**
     * 去掉recyclerview的item的默认动画
     * @param recyclerView
     */
    public static void closeRecyclerViewDefaultAnimator(RecyclerView recyclerView){
        // Zero durations plus disabled change animations stop the cross-fade on changed items; the
        // animator must be a SimpleItemAnimator for the cast.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 将strings数组转化为字符串，中间通过split分隔
     * @param strings
     * @param split
     * @return
     */
    public static String transferStrArr2Str(String[] strings,String split){
        // The separator goes only between elements, e.g. {"a","b","c"} with "," gives "a,b,c"; a
        // zero-length array gives "", and null elements appear as "null" through
        // StringBuffer.append.
        if(strings.length == 0) return "";
        StringBuffer stringBuffer = new StringBuffer();
        for(int i=0;i<strings.length;i++){
            stringBuffer.append(strings[i]);
            if(i != strings.length-1) stringBuffer.append(split);
        }
       return stringBuffer.toString();
    }

    /**
     * 如果字符串为空，展示默认字段
     * @param dateStr
     */
    public static String getDefaultStringIfNull(String dateStr){
        // Null or empty input becomes "--"; any other text is returned unchanged.
        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "--";
        }

        return dateStr;
    }

    /**
     * 设置最多显示几行，这里以item为单位
     * @param view
     * @param count
     */
    public static void setShowMaxItem(RecyclerView view,int count){
        // Measures row 0 by creating and binding a throwaway ViewHolder at the RecyclerView's
        // current width, then sets the height to that row height times count, e.g. a 60 px row
        // with count 3 gives 180 px. This takes every row to be as tall as row 0 and needs the
        // view to be laid out already, so that it has a width. An empty adapter leaves the layout
        // untouched.
        RecyclerView.Adapter adapter = view.getAdapter();
        if(adapter.getItemCount()>0){
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(view, adapter.getItemViewType(0));
            adapter.onBindViewHolder(viewHolder, 0);
            viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(), viewHolder.itemView.getMeasuredHeight());
            viewHolder.itemView.setDrawingCacheEnabled(true);
            viewHolder.itemView.buildDrawingCache();
            int maxHeight = viewHolder.itemView.getMeasuredHeight() * count;
            // New LinearLayout.LayoutParams replace the current ones, so margins or weights set
            // earlier are dropped and the parent is expected to be a LinearLayout.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));
        }
    }

    /**
     * 根据类型获取标签
     * @param tag
     * @return
     */
    public static String accordingoTypeGetTag(int tag){
        // RECEIVTYPE, SENDTYPE and EMMERGENCYTYPE map to their tag strings; any other type gives
        // "".
        String flag = "";
        if(tag ==OAInnochinaServiceConfig.RECEIVTYPE){
            flag = "received";
        }else if(tag == OAInnochinaServiceConfig.SENDTYPE){
            flag = "baseinfo";
        }else if(tag == OAInnochinaServiceConfig.EMMERGENCYTYPE){
            flag = "emergency";
        }
        return flag;
    }

}
