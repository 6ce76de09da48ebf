/*
 * Holds the server endpoints this component calls, each built by appending a relative path to
 * OAServiceConfig.OA_COMMON_URL. Every path except the upload token sits under "house/".
 * GET_DETAIL keeps a literal "{id}" segment that callers must replace before requesting. For
 * example, the handle screen turns it into ".../house/42" for record id "42".
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

/**
 * Constants are resolved once, when the class is initialised, so OA_COMMON_URL must already hold
 * its final value by then. Later changes to it do not show up here. The names ending in GET or
 * POST only label intent; the HTTP method is chosen by whichever AppHttpUtils call uses the URL.
 */
public class InnochinaServiceConfig {

    /**
     * 列表
     */
    public static final String GET_LIST = OAServiceConfig.OA_COMMON_URL+"house/list";

    /**
     * 详情
     */
    public static final String GET_DETAIL = OAServiceConfig.OA_COMMON_URL+"house/{id}";

    /**
     * 设置时限
     */
    public static final String POST_SET_DEADLINE = OAServiceConfig.OA_COMMON_URL+"house/time-limit";

    /**
     * 补充责任信息重新提交
     */
    public static final String POST_READD_RESPONSIBILITY_INFO = OAServiceConfig.OA_COMMON_URL+"house/supplement";

    /**
     * 发送
     */
    public static final String POST_SEND = OAServiceConfig.OA_COMMON_URL+"house/send";

    /**
     * 退回重填
     */
    public static final String POST_SEND_BACK_READD = OAServiceConfig.OA_COMMON_URL+"house/return-redo";

    /**
     * 销号
     */
    public static final String POST_DELETE_NUM = OAServiceConfig.OA_COMMON_URL+"house/close-account";

    /**
     * 撤回
     */
    public static final String POST_CHE_HUI = OAServiceConfig.OA_COMMON_URL+"house/withdraw";

    /**
     * 签收
     */
    public static final String POST_SIGN = OAServiceConfig.OA_COMMON_URL+"house/sign";

    /**
     * 提交
     */
    public static final String POST_SUBMIT = OAServiceConfig.OA_COMMON_URL+"house/submit";

    /**
     * 退办
     */
    public static final String POST_SEND_BACK = OAServiceConfig.OA_COMMON_URL+"house/house-back";

    /**
     * 催办
     */
    public static final String POST_URGE = OAServiceConfig.OA_COMMON_URL+"house/collection";

    /**
     * 提醒反馈
     */
    public static final String POST_REMIND_FEEDBACK = OAServiceConfig.OA_COMMON_URL+"house/remind-feedback";

    /**
     * 反馈
     */
    public static final String POST_FEEDBACK = OAServiceConfig.OA_COMMON_URL+"house/feedback";

    /**
     * 反馈详情
     */
    public static final String POST_FEEDBACK_DETAIL = OAServiceConfig.OA_COMMON_URL+"house/feedback-detail";

    /**
     * 上传文件token
     */
    public static final String GET_UPLOAD_TOKEN = OAServiceConfig.OA_COMMON_URL+"flow/token";
}
