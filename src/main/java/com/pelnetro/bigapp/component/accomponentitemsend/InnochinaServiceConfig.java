/*
 * Holds endpoint URLs formed by appending paths to the shared OA base URL.
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

public class InnochinaServiceConfig {


    /**
     * ImplementMethod posts the search keyword to this endpoint.
     */
    public static final String GET_SEARCH_LIST =  OAServiceConfig.OA_COMMON_URL+"search/dispatch";


    //收发文 - 办理部分
    public static final String GET_DETAIL = OAServiceConfig.OA_COMMON_URL + "receipt/home-page/";
    public static final String GET_TODO_LIST = OAServiceConfig.OA_COMMON_URL + "dispatch/list-todo";
    public static final String GET_DOING_LIST = OAServiceConfig.OA_COMMON_URL + "dispatch/list-doing";
    public static final String GET_COMPLETED_LIST = OAServiceConfig.OA_COMMON_URL + "dispatch/list-completed";
    public static final String GET_ALL_LIST = OAServiceConfig.OA_COMMON_URL + "dispatch/list";
    /**
     * The path keeps a literal {id} placeholder, which must be replaced with an id before the
     * request is sent.
     */
    public static final String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";



}
