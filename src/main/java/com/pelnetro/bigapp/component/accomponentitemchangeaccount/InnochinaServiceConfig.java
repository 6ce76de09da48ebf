/*
 * URLs for listing, adding, switching and deleting bound accounts. Each value is built once, at
 * class initialization, from CommonConfig.getServiceUrl(), so a service URL that changes later is
 * not picked up. The delete URL keeps a literal {id} placeholder that has to be replaced with the
 * binding id.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {


    /**
     * post 绑定列表
     */
    public static final String POST_GET_BIND_LIST =
            CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/v1/binduser/bindList";

    /**
     * post 新增绑定
     */
    public static final String POST_ADD_ACCOUNT =
            CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/v1/binduser/bindUser";

    /**
     * post 切换账号
     */
    public static final String POST_CHANGE_ACCOUNT =
            CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/v1/binduser/cutUser";

    /**
     * delete 删除绑定
     */
    public static final String DELETE_CHANGE_ACCOUNT =
            CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/v1/binduser/{id}";

}
