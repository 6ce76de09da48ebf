/*
 * Declares the one router call that opens ServiceCategoryActivity for a position, passing the
 * position id and the cap on "我的服务" items.
 */
package com.pelnetro.bigapp.component.accomponentcontainerservicecategorytab;

import android.content.Context;

import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * 服务分类页容器: 打开某岗位 (positionId) 的服务分类页, "我的服务"至多 count 个
 */
public interface IntentBridge extends RouterService {

    /**
     * The parameter names positionId and count match the extra keys ServiceCategoryActivity reads,
     * so rename both sides together; a missing count reaches the page as 0.
     */
    @RouterImp(impClass = ServiceCategoryActivity.class)
    @RouterUri("activity")
    void startServiceCategoryPage(@RouterParam("context") Context context,
                                  @RouterParam("positionId") String positionId,
                                  @RouterParam("count") int count);
}
