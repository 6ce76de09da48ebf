/*
 * Holds the endpoint URLs of the opinion service, each joined to CommonConfig.getServiceUrl()
 * once, when the class is first loaded. SAVE_LIST and DELETE_LIST end in a slash, so callers
 * append a path segment to them.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {

  public static final String GET_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/list-opinion";

  public static final String SAVE_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/";

  public static final String DELETE_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/my-opinion/";

  public static final String UPDATE_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/update-my-opinion";
}
