/*
 * SEARCH_HEAD is read from CommonConfig once, when the class initializes; callers prepend it to a
 * path, as in SEARCH_HEAD + SAVE_INDEX_SERVICE.
 */
package com.pelnetro.bigapp.component.accomponentcategory.constant;

import com.pelnetro.common.config.CommonConfig;

/**
 * 服务分类接口地址
 */
public class ContactsUrl {
    public static final String SEARCH_HEAD = CommonConfig.getServiceUrl();
    public static final String LIST_SERVICE_CATEGORY = "/tongplatform/support/service/v1/service-category/list-with-service";
    /** 保存用户在某岗位选择的服务 (positionId, serviceIds) */
    public static final String SAVE_INDEX_SERVICE = "/tongplatform/support/service/v1/service/save-index-service";
}
