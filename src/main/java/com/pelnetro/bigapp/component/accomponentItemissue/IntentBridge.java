package com.pelnetro.bigapp.component.accomponentItemissue;

import android.content.Context;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

/**
 * 问题件
 */
public interface IntentBridge extends RouterService {

    /**
     * 打开问题件列表页面
     *
     * @param context
     * @param typeMode 1、待操作的；2、操作中的；3、已办理的问题件
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void list(@RouterParam("context") Context context, @RouterParam("listType") int typeMode);

    /**
     * 获取搜索结果Fragment
     *
     * @param context
     * @param keyword   关键字
     * @param position  基础地址
     * @param moduleId  查询部位
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultFragment(final RouterCallback callback,
                                     @RouterParam("context") Context context,
                                     @RouterParam("keywork")String keyword,
                                     @RouterParam("baseUrl")String position,
                                     @RouterParam("positionId")String moduleId);

    /**
     * 获取搜索结果View
     *
     * @param context
     * @param keyword   关键字
     * @param position  基础地址
     * @param moduleId  查询部位
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getSearchResultView(final RouterCallback callback,
                             @RouterParam("context") Context context,
                             @RouterParam("keywork")String keyword,
                             @RouterParam("baseUrl")String position,
                             @RouterParam("positionId")String moduleId);

    /**
     * 打开问题件详情页面
     *
     * @param context
     * @param issueId 问题件id
     * @param isDo       是否需要签收 true:需要签收
     * @param affairsId  签收id
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startDetailPage(final RouterCallback callback,
                         @RouterParam("context") Context context,
                         @RouterParam("id") String issueId,
                         @RouterParam("needSign")boolean isDo,
                         @RouterParam("signId")String affairsId);
}
