/*
 * Endpoint URLs for emergency search, list and detail retrieval, and opinion deletion, each added
 * to the shared OA base URL.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

/**
 * GET_LIST ends in a slash so an id can be added directly, while DELETE_DEL_OPINION contains a
 * literal {id} placeholder to be replaced.
 */
public class InnochinaServiceConfig {
    //通用搜索结果
    public static final String GET_SEARCH_LIST = OAServiceConfig.OA_COMMON_URL + "search/emergency";//POST
    //获得列表及详情和流程数据
    public static final String GET_LIST = OAServiceConfig.OA_COMMON_URL + "emergency/";//GET,参数id
    //反馈详情删除意见
    public static final String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";//DELETE（参数id）
}
