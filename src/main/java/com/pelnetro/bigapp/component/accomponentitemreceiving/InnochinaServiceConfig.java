/*
 * Holds the server endpoints of the receiving component as constants, each built by appending a
 * relative path to the shared OA_COMMON_URL base. The to-do, in-progress, finished and all list
 * endpoints come in superior and district pairs. Some constants are only prefixes that callers
 * must complete: a trailing slash expects a segment to be appended, and the {id} token in the
 * delete-opinion path expects to be substituted.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

public class InnochinaServiceConfig {


    /**
     * ImplementMethod.getSearchResultView posts to this endpoint with keyword and positionId in
     * the JSON body.
     */
    public final static String GET_SEARCH_LIST = OAServiceConfig.OA_COMMON_URL + "search/receipt";
    //签收相关
    public final static String GET_DETAIL = OAServiceConfig.OA_COMMON_URL + "receipt/home-page/";
    /**
     * Ends with a slash, so a caller must append a path segment before using it.
     */
    public final static String GET_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/";
    // 删除流转过程
    public final static String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";
    //得到各个分类的签收数
    public final static String POST_SHOW_CLASSIFY = OAServiceConfig.OA_COMMON_URL + "receipt/show-classfy-todo";
    //市级签收已阅
    public final static String POST_SET_HAS_READ = OAServiceConfig.OA_COMMON_URL + "flow/read";
    //市级签收-签收列表
    public final static String POST_UPPER_TODO_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-superior-todo";
    //区级签收-签收列表
    public final static String POST_DISTRICT_TODO_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-district-todo";
    //市级签收-处理列表
    public final static String POST_UPPER_DOING_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-superior-doing";
    //区级签收-处理列表
    public final static String POST_DISTRICT_DOING_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-district-doing";
    //市级签收-处理完成列表
    public final static String POST_UPPER_DONE_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-superior-finish";
    //区级签收-处理完成列表
    public final static String POST_DISTRICT_DONE_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-district-finish";
    //市级签收-全部列表
    public final static String POST_UPPER_ALL_RECEIVE_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-superior-all";
    //区级签收-全部签收列表
    public final static String POST_DISTRICT_ALL_RECEIVE_LIST = OAServiceConfig.OA_COMMON_URL + "receipt/list-district-all";

}
