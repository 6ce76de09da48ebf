/*
 * Holds the endpoint URLs for the four emergency-event lists, built on the shared OA base URL,
 * with integer request types 1 to 4.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;

public class Constant {

    //待办事件
    public static final String POST_AGENT_EVENT = OAServiceConfig.OA_COMMON_URL + "emergency/list-todo";
    //在办事件
    public static final String POST_RUNING_EVENT = OAServiceConfig.OA_COMMON_URL + "emergency/list-doing";
    //办结事件
    public static final String POST__EVENT_SETTLEMENT = OAServiceConfig.OA_COMMON_URL + "emergency/list-completed";
    //交办列表
    public static final String POST__EVENT_REPORT = OAServiceConfig.OA_COMMON_URL + "emergency/list-delivery";

    //请求类型值
    public static final  int  POST_AGENT_EVENT_TYPE=1 ;
    /**
     * The codes 1 to 4 follow the order of the four URLs above: to do, in progress, completed,
     * delivered.
     */
    public static final  int  POST_RUNING_EVENT_TYPE=2 ;
    public static final int   POST__EVENT_SETTLEMENT_TYPE=3;
    public static final int   POST__EVENT_REPORT_TYPE=4 ;

}
