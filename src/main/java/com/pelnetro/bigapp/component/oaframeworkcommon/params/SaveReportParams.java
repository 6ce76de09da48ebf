/*
 * Request bean on top of BaseParams for saving a work report: title, content, a start and end
 * time, a leader id and name, a report type and a month, all strings that start null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SaveReportParams extends BaseParams {
    //周、月报标题
    private String workReportTitle;

    //周、月报内容
    private String workReportContent;

    //周、月报填报开始时间
    private String reportStartTime;

    //周、月报填报结束时间
    private String reportEndTime;

    //周、月报领导id
    private String leaderUnid;

    //周、月报领导姓名
    private String leaderName;

    //周月日报类型
    private String reportType;

    //周月日报查询年月
    private String reportMonth;


    public String getWorkReportTitle() {
        return workReportTitle;
    }

    public void setWorkReportTitle(String workReportTitle) {
        this.workReportTitle = workReportTitle;
    }

    public String getWorkReportContent() {
        return workReportContent;
    }

    public void setWorkReportContent(String workReportContent) {
        this.workReportContent = workReportContent;
    }

    public String getReportStartTime() {
        return reportStartTime;
    }

    /**
     * Start and end times are unparsed strings; this class never checks that the start comes
     * before the end.
     */
    public void setReportStartTime(String reportStartTime) {
        this.reportStartTime = reportStartTime;
    }

    public String getReportEndTime() {
        return reportEndTime;
    }

    public void setReportEndTime(String reportEndTime) {
        this.reportEndTime = reportEndTime;
    }

    public String getLeaderUnid() {
        return leaderUnid;
    }

    /**
     * leaderUnid and leaderName are stored separately and are not checked against each other.
     */
    public void setLeaderUnid(String leaderUnid) {
        this.leaderUnid = leaderUnid;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getReportType() {
        return reportType;
    }

    /**
     * reportType and reportMonth take any string; nothing here restricts them to specific values
     * or formats.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportMonth() {
        return reportMonth;
    }

    public void setReportMonth(String reportMonth) {
        this.reportMonth = reportMonth;
    }
}
