/*
 * Holds the list type codes 1 to 3, which match the typeMode values documented on
 * IntentBridge.list, and the issue endpoints, each built by appending a path to
 * OAServiceConfig.OA_COMMON_URL. GET_SIGN_URL ends in a slash so an id can be appended, while
 * DELETE_DEL_OPINION keeps a literal {id} placeholder in its path.
 */
package com.pelnetro.bigapp.component.accomponentItemissue;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

public class Constant {
    //待操作列表
    public static final int UPCOMINGISSUE = 1;
    //操作中列表
    public static final int AT_WORKISSUE = 2;
    //已办理列表
    public static final int SET_UP_ISSUE = 3;
    //搜索结果
    public static final String GET_SEARCH_LIST = OAServiceConfig.OA_COMMON_URL + "search/issue";

    //待操作列表url地址
    public final static String POST_UPCOMINGISSUE_URL = OAServiceConfig.OA_COMMON_URL + "issue/list-todo";
    //操作中列表url地址
    public final static String POST_WORKISSUE_URL = OAServiceConfig.OA_COMMON_URL + "issue/list-doing";
    //已办理url地址
    public final static String POST_SET_UP_URL = OAServiceConfig.OA_COMMON_URL + "issue/list-terminate";
    //问题件签收地址
    public final static String GET_SIGN_URL = OAServiceConfig.OA_COMMON_URL + "flow/issue-signin/";
    //删除当前意见
    public final static String DELETE_DEL_OPINION = OAServiceConfig.OA_COMMON_URL + "flow/delete-cur-opinion/{id}";
}
