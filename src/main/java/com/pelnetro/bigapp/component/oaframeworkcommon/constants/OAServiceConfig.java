/*
 * Collects the string constants the OA module shares: short codes for kinds of affairs and the
 * full addresses of the flow endpoints on the affairs service. Each endpoint is built by appending
 * a relative path, under flow/ except one under leave/, to OA_COMMON_URL, which is the service URL
 * from CommonConfig plus a fixed API prefix. These static finals are computed from a method call,
 * so every address is fixed once, when the class is first initialized; a service URL that changes
 * afterwards is not seen. Some paths end in a slash or hold an {ids} placeholder, so callers must
 * append or substitute identifiers before sending.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.constants;

import com.pelnetro.common.config.CommonConfig;

/**
 * Has only static constants and no instance state, so it is used only through its fields; an
 * instance would carry nothing.
 */
public class OAServiceConfig {
    /** 收文 */
    public final static String OA_TYPE_RECEIVED = "received";
    /** 请假*/
    public final static String OA_TYPE_LEAVE = "leave";
    /** 会议通知 */
    public final static String OA_TYPE_NOTICE = "meeting";
    /** 应急事务 */
    public final static String OA_TYPE_EMERGENCY = "emergency";
    /** 公文处理 */
    public final static String OA_TYPE_ISSUE = "executive";
    /** 接待执行 */
    public final static String OA_TYPE_RECEPTION = "receptionmanagement";
    /** 政务监督*/
    public final static String OA_TYPE_GOVERNMENT_SUPERVISION = "receptionmanagement";
    /** 发文管理 */
    public final static String OA_TYPE_SEND = "baseinfo";
    /**
     * Not a compile-time constant, since it calls getServiceUrl, so it is evaluated during class
     * initialization and every address below inherits that value. The literal starts and ends with
     * a slash, so relative paths attach with no extra separator; a service URL that itself ends in
     * a slash would give a double slash before tongplatform.
     */
    public static final String OA_COMMON_URL = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/";


    /**
     * Address for fetching the current node's opinion; like the other endpoints, it is the base
     * prefix followed by a path under flow/.
     */
    public final static String GET_CUR_NODE_OPINION = OA_COMMON_URL+ "flow/cur-node-opinion";
    /**
     * Address for saving several opinions in one request, as the batch-save path shows.
     */
    public final static String SAVE_OPINIO_LIST = OA_COMMON_URL+"flow/batch-save";
    /**
     * The {ids} segment is a literal placeholder: the caller must replace it with the opinion
     * identifiers before issuing the request, or the braces are sent as written.
     */
    public final static String DELETE_OPINION = OA_COMMON_URL+"flow/my-opinion/{ids}";
    /**
     * Ends without a slash, so nothing is appended to the path; any parameters must travel
     * elsewhere in the request.
     */
    public final static String GET_LIST = OA_COMMON_URL+"flow/list-opinion";
    /** 流程发送 */
    public final static String FLOW_SEND = OA_COMMON_URL+"flow/flow-send";
    //保存签批单意见
    public final static String SAVE_OPINION = OA_COMMON_URL+"flow/";
    /** 常规事务收回列表二次页面接口 */
    public final static String TAKE_BACK_PAGE = OA_COMMON_URL+"flow/take-back-page";
    /** 公文处理收回列表二次页面 */
    public final static String DC_TAKE_BACK_PAGE = OA_COMMON_URL+"flow/dc-take-back-page";
    /** 收回 */
    public final static String TAKE_BACK =  OA_COMMON_URL + "flow/take-back";
    /** 公文处理收回列表二次页面提交 */
    public final static String DC_TAKE_BACK = OA_COMMON_URL+"flow/dc-take-back";
    /** 更换人员*/
    public final static String REPLACEMENT = OA_COMMON_URL + "flow/replacement";
    /** 流程撤销页面 */
    public final static String FLOW_REVOKE_PAGE = OA_COMMON_URL + "flow/flow-revoke-page";
    /** 流程撤销 */
    public final static String FLOW_REVOKE = OA_COMMON_URL + "flow/flow-revoke";

    /** 签批单填写意见*/
    public final static String OPINION_APPROVAL = OA_COMMON_URL + "flow/opinion-approval";
    /** 发送列表 */
    public final static String SEND_PAGE = OA_COMMON_URL + "flow/send-page";
    /** 提醒阅读列表 */
    public final static String GET_REMIND_TO_READ_PAGE = OA_COMMON_URL + "flow/remind-to-read-page";
    /** 提醒阅读 */
    public final static String GET_REMIND_TO_READ = OA_COMMON_URL + "flow/remind-to-read";
    /** 传阅 */
    public final static String GET_CHUAN_YUE = OA_COMMON_URL + "flow/circulate";
    /** 转办 */
    public final static String GET_ZHUAN_BAN = OA_COMMON_URL + "flow/transfer-to";
    /** 转发 */
    public final static String GET_ZHUAN_FA = OA_COMMON_URL + "flow/forwarding";
    /** 获取当前环节信息*/
    public final static String GET_CURRENT_NODE_DETAIL = OA_COMMON_URL + "flow/flow-revoke-page";
    /** 办结 */
    public final static String GET_BAN_JIE = OA_COMMON_URL + "flow/flow-terminate";
    /** 分送*/
    public final static String GET_FEN_SONG = OA_COMMON_URL + "flow/distribute";
    /** 归档 */
    public final static String GET_GUI_DANG = OA_COMMON_URL + "flow/dispatch-archive/";
    /** 分送处理 */
    public final static String GET_SONG_GU_SHI = OA_COMMON_URL + "flow/distribution-processing";
    /** 当前环节收回*/
    public final static String POST_CUR_NODES_TAKE_BACK = OA_COMMON_URL + "flow/node-recovery";
    /** 公文传递退回 */
    public final static String POST_DOCUMENT_TRANSFER_TUI_HUI = OA_COMMON_URL + "flow/send-back";
    /** 分发的分发列表*/
    public final static String GET_FEN_FA_PAGE = OA_COMMON_URL + "flow/do-flow-doc-send-page";
    /** 公文处理分发 */
    public final static String GET_FEN_FA = OA_COMMON_URL + "flow/do-flow-doc-send";
    /** 催办 */
    public final static String GET_CUI_BAN = OA_COMMON_URL + "flow/do-urge";
    /** 流程签收*/
    public final static String GET_QIAN_SHOU = OA_COMMON_URL + "flow/flow-sign-in/";
    /** 事项常规签收 接口*/
    public final static String GET_EVENT_QIAN_SHOU = OA_COMMON_URL + "flow/delivery-sign/";
    /** 议题签收*/
    public final static String GET_YITI_QIAN_SHOU = OA_COMMON_URL + "flow/issue-signin/";
    /** 公文传递签收*/
    public final static String GET_DOCUMENT_TRANSFER_QIAN_SHOU = OA_COMMON_URL + "flow/doc-sign-in/";
    /** 无效公文*/
    public final static String GET_ZUO_FEI = OA_COMMON_URL + "flow/invalid-document";
    //获取部门会签汇签列表
    /** 流程id->部门会签获取(只获取数据和上传的文件id)*/
    public final static String GET_BU_MEN_HUI_QIAN_PAGE = OA_COMMON_URL + "flow/would-data-dept-info";
    /** 进入部门会签意见页面调用的接口*/
    public final static String GET_BU_MEN_HUI_QIAN = OA_COMMON_URL +  "flow/would-dept-data";

    //获取内部会签汇签列表
    /** flow 流程id   与部门会签的页面( 只需要) 获取文件 的方法一样  区别在于 调用不同的接口 来回显 部门批件（意见编辑）的 内容*/
    public final static String GET_NEI_BU_HUI_QIAN_PAGE = OA_COMMON_URL +  "flow/inner-would";
    /** flow 流程id type 节点类型*/
    public final static String GET_NEI_BU_HUI_QIAN = OA_COMMON_URL + "flow/inner-would-data";

    // 请假
    /** flow 保存请假*/
    public final static String SAVE_LEAVE = OA_COMMON_URL + "flow/save-leave";
    /** instanceCode 流程id*/
    public final static String GET_LEAVE_FLOW_LIST = OA_COMMON_URL + "flow/leave-flow-list";
    /** 获取 申请表 请假 和审批单 请假 表单的接口（新建/编辑）
     * "id": "流程id 二选一", "instanceCode": "流程code 二选一", "layrType": "1." "0新建  1编辑"
     * */
    public final static String INIT_LEAVE = OA_COMMON_URL + "flow/ini-leave";
    /**id request id 编辑明细*/
    public final static String GET_DELETE_LEAVE_DETAIL = OA_COMMON_URL + "leave/remove-leave-info/";
    /** id request id 保存明细*/
    public final static String SAVE_DELETE_LEAVE = OA_COMMON_URL + "flow/save-remove-leave";

    //根据流程获取所有签到节点信息（待办/经办/全部 列表中）
    /** 获取列表中是否需要签到*/
    public final static String GET_NEED_SIGN = OA_COMMON_URL + "flow/validate-signin/";

}
