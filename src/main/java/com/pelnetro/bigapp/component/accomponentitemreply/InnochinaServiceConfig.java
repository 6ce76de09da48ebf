package com.pelnetro.bigapp.component.accomponentitemreply;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

/**
 * 类描述：
 * app服务配置
 */
public class InnochinaServiceConfig {
    /**
     * app首页搜索
     */
    public static final String GET_SEARCH_LIST = OAServiceConfig.OA_COMMON_URL + "search/receipt";

    /**
     * OA详情
     */
    public static final String GET_DETAIL = OAServiceConfig.OA_COMMON_URL + "receipt/home-page/";

    /**
     * 待回复列表
     */
    public static final String WAIT_REPLY_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/wait-reply-list";




    /**
     * 回复列表
     */
    public static final String REPLY_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/reply-list";





/**
 * 删除意见
 */
public static final String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";

}
