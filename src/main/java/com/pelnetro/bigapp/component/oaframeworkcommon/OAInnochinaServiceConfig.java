/*
 * Defines numeric type codes and string tags for OA business categories, plus REST endpoints for
 * their detail pages, tab lists and flow actions. Most endpoints extend
 * OAServiceConfig.OA_COMMON_URL. The reception, supervision, meeting-management and housing paths
 * instead append a full path to CommonConfig.getServiceUrl(). Every URL is fixed once, when the
 * class is first initialized. Paths ending in "/" expect an id appended, paths containing {id}
 * carry a literal placeholder to replace, and the tab-list paths end with neither. SAVE_REPORT and
 * REPORT_DETAIL hold identical strings, while FLOW_COLLECTION and POST_COLLECTION_URL differ only
 * by a trailing slash.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.common.config.CommonConfig;

/**
 * Constants only, with no methods and no instance state, so nothing here depends on call order
 * beyond class initialization.
 */
public class OAInnochinaServiceConfig {

    /**
     * The type codes are all negative and distinct: each multiple of 100 from -100 to -1400
     * appears once, plus -501 and -502. Any one of them can therefore serve as its own switch
     * case.
     */
    public static final int ASKFORLEAVE = -500;//请假条
    /**
     * Integer division by 100 maps -500, -501 and -502 all to -5, so only an exact comparison
     * separates this leave variant from ASKFORLEAVE.
     */
    public static final int ASKFORLEAVE_JIANGLE = -501;//请假条
    /**
     * The third leave variant; like -501, it shares the -5xx band with ASKFORLEAVE, and all three
     * share the single leave tag below.
     */
    public static final int ASKFORLEAVE_QZUNITYOA = -502;//请假条
    /**
     * Document circulation has separate codes for its receive side (-800) and its send side
     * (-900), and the URLs below give it a tab list, receipt, dispatch and feedback paths.
     */
    public static final int DOCUMENT_RECEIVE_TYPE = -800;//文件传阅(收)
    public static final int DOCUMENT_SEND_TYPE = -900;//文件传阅(发)
    /**
     * Declaration order here is not numeric: -1200 and -1400 come before -1300, so the listing
     * cannot be read as a sorted range of codes.
     */
    public static final int GOVERNMENT_SUPERVISION_TYPE = -1200;//政务效能
    /**
     * The housing category is the only one at -1400; its detail and tab-list URLs below are built
     * on CommonConfig.getServiceUrl() rather than the common OA base.
     */
    public static final int HOUSE_SAFE_TYPE = -1400;//住房安全
    public static final int MEETING_MANAGE_TYPE = -1300;//会务管理
    /**
     * Meeting notice (-600) and sign-reading notice (-700) are the two notice categories; both of
     * their detail URLs below sit under the notice/ path.
     */
    public static final int MEETING_NOTICE_MANAGEMENT_TYPE = -600;//会议通知
    /**
     * Reception (-1100) is the one category whose URLs below use the reception service path
     * instead of the affairs path, including its detail, tab list and repeal endpoints.
     */
    public static final int RECEPTION_TYPE = -1100;//接待管理
    public static final int REPORT_TYPE = -1000;//工作汇报
    public static final int SIGN_NOTICE_MANAGEMENT_TYPE = -700;//签阅
    /**
     * The four smallest magnitudes, -100 to -400, belong to send, receive, emergency and
     * sign-handling items. Each of these four also has a string tag below.
     */
    public static final int EMMERGENCYTYPE = -300;//紧急任务标识
    public static final int ISSUETYPE = -400;//签办件标识
    public static final int RECEIVTYPE = -200;//收文
    public static final int SENDTYPE = -100;//发文

    /**
     * Only six string tags exist against sixteen type codes. The pairing is by name alone, since
     * nothing in this class maps a code to its tag or back.
     */
    public static final String SENDTAG = "baseinfo";//发文标记
    public static final String RECEIVTAG = "received";//收文标记
    public static final String THINGSMANAGERTAG = "meeting";//事务管理标记
    /**
     * This one leave tag covers all three leave type codes: -500, -501 and -502.
     */
    public static final String LEAVETAG = "leave";//请假条标记
    public static final String ISSUETAG = "executive";//签办件标记
    public static final String EMERGENCTAG = "emergency";//紧急任务标记
//=============================URL================================================================

    //收文详情地址
    public static final String GET_RECEIVE_DETAIL = OAServiceConfig.OA_COMMON_URL + "receipt/";
    //其他收文单详情
    public static final String GET_OTHER_RECEIVE_DETAIL = OAServiceConfig.OA_COMMON_URL + "receipt/tab-list";
    //发文详情地址
    public static final String GET_SEND_DETAIL = OAServiceConfig.OA_COMMON_URL + "dispatch/";
    //其他发文单详情
    public static final String GET_OTHER_SEND_DETAIL = OAServiceConfig.OA_COMMON_URL + "dispatch/tab-list";
    //请假条详情
    public static final String GET_ASKFORLEAVE_DETAIL = OAServiceConfig.OA_COMMON_URL + "leave/";
    //其他请假条单详情
    public static final String GET_OTHER_ASKFORLEAVE_DETAIL = OAServiceConfig.OA_COMMON_URL + "leave/tab-list";
    //紧急任务详情
    public static final String GET_EMERGENCY_DETAIL = OAServiceConfig.OA_COMMON_URL + "emergency/";
    //其他紧急任务单详情
    public static final String GET_OTHER_EMERGENCY_DETAIL = OAServiceConfig.OA_COMMON_URL + "emergency/tab-list";
    //签办件详情
    public static final String GET_ISSUE_DETAIL = OAServiceConfig.OA_COMMON_URL + "issue/";
    //其他签办件单详情
    public static final String GET_OTHER_ISSUE_DETAIL = OAServiceConfig.OA_COMMON_URL + "issue/tab-list";
    //会议通知详情
    public static final String GET_MEETING__NOTICE_MANAGEMENT_DETAIL = OAServiceConfig.OA_COMMON_URL + "notice/meeting-notice/";

    //其他详情
    public static final String GET_OTHER_MEETING_NOTICE_MANAGEMENT_DETAIL = OAServiceConfig.OA_COMMON_URL + "notice/tab-list";
    //签阅通知详情
    public static final String GET_SIGN_MEETING__NOTICE_MANAGEMENT_DETAIL = OAServiceConfig.OA_COMMON_URL + "notice/signin-notice/";
    //获取文件阅转tabList
    public static final String GET_DOCUMENT_TAB_LIST = OAServiceConfig.OA_COMMON_URL + "document-transmission/tab-list";

    //文件阅转接收
    public static final String DOCUMENT_RECEIPT = OAServiceConfig.OA_COMMON_URL + "document-transmission/receipt/";
    //接待管理
    public static final String RECEPTION_DETAIL = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/reception/v1/reception/detail/";
    //政务效能详情
    public static final String GOVERNMENT_SUPERVISION_DETAIL = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/supervision/";
    //政务效能tabList
    public static final String GOVERNMENT_SUPERVISION_TAB_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/supervision/tab-list";
    //汇报管理
    public static final String REPORT_DETAIL = OAServiceConfig.OA_COMMON_URL + "work-report/";
    //汇报管理tabList
    public static final String REPORT_TAB_LIST = OAServiceConfig.OA_COMMON_URL + "work-report/tab-list";

    //接待管理tabList
    public static final String RECEPTION_TAB_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/reception/v1/reception/tab-list";
    //会务管理
    public static final String MEETING_MANAGE_DETAIL = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/meeting/";
    //会务管理tabList
    public static final String MEETING_MANAGE_TAB_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/meeting/tab-list";
    //住房安全
    public static final String HOUSE_SAFE_DETAIL = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/house/";
    //住房安全tabList
    public static final String HOUSE_SAFE_TAB_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/house/tab-list";
    //文件阅转分发
    public static final String DOCUMENT_DISPATCH = OAServiceConfig.OA_COMMON_URL + "document-transmission/dispatch/";

    //待发列表
    public static final String SEN_HANDLER_TYPE_LIST_URL = OAServiceConfig.OA_COMMON_URL + "flow/do-init-flow-page";
    //待发处理
    public static final String SEN_HANDLER_URL = OAServiceConfig.OA_COMMON_URL + "flow/do-init-flow";

    //发文反馈
    public static final String SEND_FEEDBACK_DETAIL_URL = OAServiceConfig.OA_COMMON_URL + "flow/dispatch-feed-back-page/";
    //发文反馈提交
    public static final String SEND_FEEDBACK_SUBMIT_URL = OAServiceConfig.OA_COMMON_URL + "flow/dispatch-feed-back";
    //文件阅转反馈提交
    public static final String DOCUMENT_TRANSFER_SEND_FEEDBACK_SUBMIT_URL = OAServiceConfig.OA_COMMON_URL + "document-transmission/document-feed-back";

    //通知交付页面
    public static final String NOTICE_URL = OAServiceConfig.OA_COMMON_URL + "flow/delivery-page/";
    //通知交付
    public static final String NOTICE_SUBMIT_URL = OAServiceConfig.OA_COMMON_URL + "flow/delivery";
    //签署意见
    public static final String SIGN_SUBMIT_URL = OAServiceConfig.OA_COMMON_URL + "flow/sign-opinion";
    //签办终止
    public static final String POST_ISSUE_END_URL = OAServiceConfig.OA_COMMON_URL + "flow/issue-terminate/";
    //会议签到
    public static final String POST_NOTICE_SIGN_URL = OAServiceConfig.OA_COMMON_URL + "flow/sign-in/";
    //文件阅转收藏
    public static final String POST_COLLECTION_URL = OAServiceConfig.OA_COMMON_URL + "flow/collection/";

    //保存当前节点意见，代表意见（日常使用不提交）
    public static final String POST_SAVE_CUR_NODE_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/save-curnode-opinion";

    //办件oa首页未读通知数量
    public static final String FLOW_CONFIRM_REPLY = OAServiceConfig.OA_COMMON_URL + "flow/confirmation-reply";
    //追回
    public static final String FLOW_RECOVERY = OAServiceConfig.OA_COMMON_URL + "flow/recovery";
    //收藏
    public static final String FLOW_COLLECTION = OAServiceConfig.OA_COMMON_URL + "flow/collection";
    //撤销
    public static final String FLOW_WITHDRAW = OAServiceConfig.OA_COMMON_URL + "flow/withdraw";
    //签收
    public static final String FLOW_RECEIPT = OAServiceConfig.OA_COMMON_URL + "flow/receipt/";
    //反馈
    public static final String DOCUMENT_FEEDBACK_DETAIL = OAServiceConfig.OA_COMMON_URL + "document-transmission/feedback/";

    //工作汇报保存
    public static final String SAVE_REPORT = OAServiceConfig.OA_COMMON_URL + "work-report/";

    //工作汇报上报
    public static final String REPORT = OAServiceConfig.OA_COMMON_URL + "work-report/report/";

    //评价意见
    public static final String GET_EVALUATE_OPINION = OAServiceConfig.OA_COMMON_URL + "work-report/evaluate-opinion/{id}";
    //评价
    public static final String PUT_EVALUATE = OAServiceConfig.OA_COMMON_URL + "work-report/evaluate";
    //工作汇报转发
    public static final String PUT_FORWARD = OAServiceConfig.OA_COMMON_URL + "work-report/forward";
    //工作汇报召回
    public static final String PUT_TAKE_BACK = OAServiceConfig.OA_COMMON_URL + "work-report/sendBack/{id}";

    //修改意见
    public static final String PUT_EDIT_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/update-opinion";

    //删除意见
    public static final String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-opinion/{id}";

    //作废接待申请
    public static final String DELETE_REPEAL_OPINION = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/reception/v1/reception/{id}";

    //删除意见回退
    public static final String DELETE_DEL_OPINION_FZGWT = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";
}
