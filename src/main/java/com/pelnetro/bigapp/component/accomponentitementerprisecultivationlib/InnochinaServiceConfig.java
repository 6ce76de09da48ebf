/*
 * Holds the microservice endpoint that the enterprise list fragment loads its rows from.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib;

import com.pelnetro.common.config.CommonConfig;

/**
 * <p>微服务配置<p/>
 */
public class InnochinaServiceConfig {

    /**
     * Built once when the class is initialised, so later changes to CommonConfig's service URL are
     * not picked up.
     */
    public static final String POST_ENTERPRISE_LIST =
            CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/digital-economy/company-file-list";

}
