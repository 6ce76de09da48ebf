/*
 * Holds the parameters of a take-back request as mutable strings plus a map of extra key-value
 * pairs, on top of what BaseParams carries. Every field starts null and each setter stores its
 * argument as given, with no checks, so callers fill in only what a request needs.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.Map;

public class TakeBackParams extends BaseParams {

    private String SingleSelRange;
    private String SingleSelResult;
    private String takeBackUsers;
    private String id;
    private String instanceId;
    private String title;
    private String opinionContent;
    private String logdo;
    private String type;
    private Map<String,String> daynamicParams;

    public String getSingleSelRange() {
        return SingleSelRange;
    }

    public void setSingleSelRange(String singleSelRange) {
        // The parameter differs from the field only in the case of its first letter, so the bare
        // name already refers to the field and no this prefix is needed.
        SingleSelRange = singleSelRange;
    }

    public String getSingleSelResult() {
        return SingleSelResult;
    }

    public void setSingleSelResult(String singleSelResult) {
        SingleSelResult = singleSelResult;
    }

    public String getTakeBackUsers() {
        return takeBackUsers;
    }

    public void setTakeBackUsers(String takeBackUsers) {
        this.takeBackUsers = takeBackUsers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public String getLogdo() {
        return logdo;
    }

    public void setLogdo(String logdo) {
        this.logdo = logdo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getDaynamicParams() {
        return daynamicParams;
    }

    public void setDaynamicParams(Map<String, String> daynamicParams) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // through getDaynamicParams.
        this.daynamicParams = daynamicParams;
    }

    /**
     * Declared after the accessors but handled like the other fields: null until setDate is
     * called.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
