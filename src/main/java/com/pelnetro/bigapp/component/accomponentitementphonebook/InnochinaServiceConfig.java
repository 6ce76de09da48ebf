/*
 * Holds the preference key for the show-phone-number flag and the phone book's endpoint URLs, each
 * made by appending a fixed path to base. GET_SUB_DEPT ends in a slash, and ImplementMethod
 * appends departmentId + "/user-and-sub-list" to it.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {
    /**
     * Computed once when the class initializes, so every URL constant below uses the base URL
     * returned at that moment.
     */
    public static final String base = CommonConfig.getServiceUrl();

    /**
     * 控制是否需要显示手机号的标签
     */
    public static final String SHOW_TEL_PHONE_TAG = "showTelPhone";

    //企业通讯录

    /**
     * 获取企业的根部门
     */
    public static final String GET_ENT_ROOT = base + "/tongplatform/base/user-info/v1/gov-enterprise-depts/root";

    /**
     * 获取企业第一级的部门列表
     */
    public static final String GET_FIRST_DEPT = base + "/tongplatform/base/user-info/v1/gov-enterprise-depts/first-level-list";

    /**
     * 获取企业下级部门列表 根据上级部门id获取下级部门列表和部门的用户列表
     */
    public static final String GET_SUB_DEPT = base + "/tongplatform/base/user-info/v1/gov-enterprise-depts/";

    /**
     * 获取企业用户信息
     */
    public static final String GET_USER_INFO = base + "/tongplatform/base/user-info/v1/gov-enterprise-users/";

    /**
     * 根据名称，电话等条件搜索企业内的成员
     */
    public static final String POST_SEARCH_USER = base + "/tongplatform/base/user-info/v1/gov-enterprise-users/search-user-list";
}
