/*
 * Endpoint URLs for OA serial numbers, missing-number lists, distribution, sign-in receipts, the
 * v2 dispatch page and its submit, participant opinions, meeting feedback, transfer receipts and
 * meeting cancellation. Each constant is concatenated once, when the class is first initialized,
 * from CommonConfig.getServiceUrl() plus a fixed path. A service URL changed after that point is
 * therefore not seen here. The cancel-meeting path alone starts from OAServiceConfig.OA_COMMON_URL
 * instead. Paths containing {id} keep that literal placeholder, which the caller replaces with a
 * record id before the request is sent.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.common.config.CommonConfig;

/**
 * Holds only static strings and has no methods, so the code that reads these values is also the
 * code that issues the requests.
 */
public class JiangLeOAUrl {

    //生成期序号
    public static final String POST_AUTOCREATE_NUM=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/serial-number";
     //保存期序号
    public static final String POST_SAVE_NUM=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/save-serial-number";
    //删除期序号
    public static final String DELETE_DEL_NUM=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/serial-number/{id}";
    //获取遗失的期序号列表
    public static final String POST_GET_MISS_NUM=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/seep-number";
    //获取分发详情页
    public static final String POST_DISTIRBUTE_DETAIL=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/distribute-page";
    //获取汇签收文详情
    public static final String GET_SIGNIN_RECEIVE_JIANGLE=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/receipt-signin/{id}";
    //分发
    public static final String POST_DISTIRBUTE_JIANGLE=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/distribute";
    //发文页面及发文提交
    public static final String POST_FLOW_SEND_PAGE_STYLE_2=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/send-page-v2";
    /**
     * Submit counterpart of POST_FLOW_SEND_PAGE_STYLE_2; these two are the only paths in this
     * class ending in -v2.
     */
    public static final String POST_FLOW_SEND_STYLE_2=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/flow-send-v2";

    //根据流程nodeUserId获取代表意见
    public static final String POST_GET_NODEUSER_REPRESENT_OPINION=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/participant";

    //获取当前用户需要反馈会议列表
    public static final String GET_MEETING_FEEDBACK_DETAIL=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/meeting-feedback-page/{id}";
    //提交会议信息
    public static final String POST_SAVE_MEETING_FEEDBACK=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/save-meeting-feedback";
    //获取转办件收文待签收详情
    public static final String GET_TRANSFER2RECEIVE_DETAIL=CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/change-receipt-page/{id}";
    //取消会议
    public static final String POST_CANCEL_MEETING=OAServiceConfig.OA_COMMON_URL+"flow/cancel-notice-meeting";


}
