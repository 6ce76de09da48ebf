/*
 * Static wrappers that build schedule service URLs through CommonConfig.getUrl, send them with
 * AppHttpUtils, and hand the response to the caller's AppHttpResultHandler. No state is kept
 * between calls. Only the two calendar queries check the login session first. The path prefix
 * differs between methods: some use projects/fzoa and others use common/generalconfig. Most calls
 * pass an extra empty string to a longer AppHttpUtils overload, while a few use the shorter form.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.api;

import android.content.Context;

import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleParams;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleTipsParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class ScheduleApi {

    /**
     * 获取日程红点
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    public static void getScheduleTips(Context context, ScheduleTipsParams params, AppHttpResultHandler responseHandler) {
        // When no user is logged in, the request is skipped and responseHandler is never called,
        // so the caller gets no callback at all.
        final boolean isLogin = AppSessionUtils.getInstance().isLogin(context);
        if (isLogin) {
            final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/calendar");
            AppHttpUtils.postJson(context, url, params, responseHandler);
        }
    }

    /**
     * 获取某天日程列表
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    public static void getScheduleList(Context context, ScheduleTipsParams params, AppHttpResultHandler responseHandler) {
        // This uses the same login guard as getScheduleTips and the same ScheduleTipsParams type,
        // but asks for one day's list.
        final boolean isLogin = AppSessionUtils.getInstance().isLogin(context);
        if (isLogin) {
            final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/day");
            AppHttpUtils.postJson(context, url, params, responseHandler);
        }
    }

    //----------------------------------------------------------------------------
    //日程创建
    public static void createSchedule(Context context, ScheduleParams params, AppHttpResultHandler responseHandler) {
        // Create posts to the bare base path, ending in a slash. Detail and edit instead append
        // the schedule id to that path.
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/");
        AppHttpUtils.postJson(context, url, params, responseHandler, "");
    }

    /**
     * 获取我的日程详情
     *
     * @param context
     */
    public static void getScheduleDetail(Context context, String id, AppHttpResultHandler responseHandler) {
        // The id is joined into the path by string concatenation, so a null id becomes the text
        // "null".
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/" + id);
        AppHttpUtils.getJson(context, url, responseHandler);
    }

    /**
     * 仅删除一次
     *
     * @param context
     */
    public static void deleteScheduleJustOne(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        // This delete uses PUT and sends the whole param as the body. The id in the path comes
        // from param.getId(), so param must carry it.
        final String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/schedule/" + param.getId() + "/single");
        AppHttpUtils.putJson(context, url, param, responseHandler, "");
    }

    /**
     * 仅删除关联
     *
     * @param context
     */
    public static void deleteScheduleAssociate(Context context, String scheduleId, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/" + scheduleId + "/associate");
        // This is a DELETE with no body; the schedule id travels only in the path.
        AppHttpUtils.deleteJson(context, url, responseHandler);
    }

    /**
     * 编辑日程
     *
     * @param context
     */
    public static void editSchedule(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/" + param.getId());
        // Edit sends PUT to the id path with the full ScheduleParams, while create sends POST to
        // the base path.
        AppHttpUtils.putJson(context, url, param, responseHandler, "");
    }

    /**
     * 完结日程
     *
     * @param context
     */
    public static void completeSchedule(Context context, ScheduleParams schedule, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/schedule/" + schedule.getId() + "/complete");
        // Completing a schedule is a PUT under the generalconfig prefix, not the fzoa prefix used
        // by create and edit.
        AppHttpUtils.putJson(context, url, schedule, responseHandler, "");
    }

    /**
     * 编辑日程 按钮 重建
     *
     * @param context
     */
    public static void reCreateSchedule(Context context, String scheduleId, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/schedule/" + scheduleId + "/re-history");
        // This GET carries only the id in the path. The response is handed to the caller
        // unchanged.
        AppHttpUtils.getJson(context, url, responseHandler, "");
    }

    /**
     * 搜索日程
     *
     * @param context
     */
    public static void searchSchedule(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/schedule/list");
        // Search is a POST with the filter fields in the ScheduleParams body, not in query text.
        AppHttpUtils.postJson(context, url, param, responseHandler, "");
    }

    /**
     * 领导创建日程
     *
     * @param context
     */
    public static void createLeaderSchedule(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/leaderSave");
        // The leader versions use their own paths (leaderSave, leaderUpdate, leaderRemove,
        // leaderDetail) under the fzoa prefix.
        AppHttpUtils.postJson(context, url, param, responseHandler, "");
    }

    /**
     * 领导更新日程
     *
     * @param context
     */
    public static void editLeaderSchedule(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/leaderUpdate/" + param.getId());
        AppHttpUtils.putJson(context, url, param, responseHandler, "");
    }

    /**
     * 领导删除日程
     *
     * @param param
     * @param responseHandler
     */
    public static void deleteLeaderSchedule(Context context, ScheduleParams param, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/leaderRemove/" + param.getId());
        // Only param.getId() is used, in the path; the rest of param is not sent.
        AppHttpUtils.deleteJson(context, url, responseHandler, "");
    }

    /**
     * 日程详情
     *
     * @param context
     * @param id
     * @param responseHandler
     */
    public static void getLeaderScheduleDetail(Context context, String id, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/leaderDetail/" + id);
        AppHttpUtils.getJson(context, url, responseHandler);
    }
    //------------------------------------------------------------------------------

    /**
     * 获取领导日程活动类型列表
     *
     * @param context
     */
    public static void getTypeOfActivityList(Context context, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/type-list");
        // These list queries take no filter, so an empty BaseParams is posted as the body.
        AppHttpUtils.postJson(context, url, new BaseParams(), responseHandler, "");
    }

    /**
     * 参与领导
     *
     * @param context
     * @param responseHandler
     */
    public static void getParticipationLead(Context context, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/leader-excutor-list");
        AppHttpUtils.postJson(context, url, new BaseParams(), responseHandler, "");
    }

    /**
     * 执行人
     *
     * @param context
     * @param responseHandler
     */
    public static void getExecutiveInfo(Context context, AppHttpResultHandler responseHandler) {
        final String url = CommonConfig.getUrl("/tongplatform/projects/fzoa/v1/schedule/my-excutor-list");
        AppHttpUtils.postJson(context, url, new BaseParams(), responseHandler, "");
    }
}
