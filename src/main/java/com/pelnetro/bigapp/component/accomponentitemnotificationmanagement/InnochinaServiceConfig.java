/*
 * Holds the notice list type codes and the endpoint each one maps to, with every URL built by
 * appending a path to the shared OA base URL.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

/**
 * The three int codes are the values NoticeListActivity switches on to choose its title, list URL
 * and fragment.
 */
public class InnochinaServiceConfig {
    //会议室预订情况
    public static final int SCHEDULED_SITUATION_TYPE = 1;
    /**
     * This URL ends with a slash, unlike the meeting and signing list URLs, which are complete
     * paths.
     */
    public static final String POST_SCHEDULED_SITUATION_TYPE_URL =
            OAServiceConfig.OA_COMMON_URL + "notice/meeting-reserve/";
    //会议通知
    public static final int MEETING_NOTICE_TYPE = 2;
    public static final String POST_MEETING_NOTICE_TYPE_URL =
            OAServiceConfig.OA_COMMON_URL + "notice/list-meeting-notice";
    //签收通知
    public static final int SIGNING_NOTICE_TYPE = 3;
    public static final String POST_SIGNING_NOTICE_TYPE_URL =
            OAServiceConfig.OA_COMMON_URL + "notice/list-signin-notice";
    //领取签收文件状态
    public static final String GET_SIGN_URL = OAServiceConfig.OA_COMMON_URL + "flow/issue-signin/";

    //删除当前意见
    public static final String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";

}
