/*
 * Holds the backend endpoint URLs for district-leader dispatching, such as saving a form, listing,
 * detail, assignment, completion, send-back, restart, departments, the task-type dictionary and
 * department feedback. Each URL is built by appending a fixed path to CommonConfig's service URL.
 * Because the fields are static final, the base URL is read once, when this class is first
 * initialized, so a later change to it does not reach these strings.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

import com.pelnetro.common.config.CommonConfig;

/**
 * POST_SAVE_UPDATE_FORM and PUT_SAVE_UPDATE_FORM hold the same string, which ends in a slash with
 * no id. GET_DETAIL keeps "{id}" as literal text, so a caller has to replace it with the record id
 * before sending the request.
 */
public class InnochinaServiceConfig {


    /**
     * 区领导派单-创建|更新表单信息
     */
    public static final String POST_SAVE_UPDATE_FORM = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/";
    /**
     * 区领导派单-复评更新关键词
     */
    public static final String PUT_SAVE_UPDATE_FORM = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/";
    /**
     * 区领导派单-查询列表
     */
    public static final String POST_LIST = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/list";

    /**
     * 区领导派单-关键词详情
     */
    public static final String GET_DETAIL = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/{id}";

    /**
     * 区领导派单-提交重要工作
     */
    public static final String POST_SUBMIT_IMPORTANT_WORK = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/assignment";

    /**
     * 区领导派单-完成提交
     */
    public static final String POST_FINISH_SUBMIT = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/complete-assignment";



    /**
     * 区领导派单-重要工作打回修改
     */
    public static final String POST_FLOWBACK_IMPORTANT_WORK = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/back";

    /**
     * 区领导派单-重要工作重启
     */
    public static final String POST_RESTART_IMPORTANT_WORK = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/restart";

    /**
     * 区领导派单-交办部门
     */
    public static final String POST_HANDLE_DEPARTMENT = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/assignment-dept";

    /**
     * 区领导派单-获取任务类型字典
     */
    public static final String POST_GET_MISSION_TYPE_DICT = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/assign-label-dict";

    /**
     * 区领导派单-查询部门反馈信息
     */
    public static final String POST_GET_HANDLE_DEPT_FINISH_INFO = CommonConfig.getServiceUrl()
            + "/tongplatform/business/government-enterprise/affairs/v1/key-word/assignment-dept-completion";
}
