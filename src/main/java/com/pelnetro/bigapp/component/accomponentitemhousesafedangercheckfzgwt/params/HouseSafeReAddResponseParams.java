/*
 * Pairs each field with a getter and a setter, except id, which only has a setter. A parsed
 * prefill can fill the form, but its id cannot be read back from this object. All values are
 * strings, counts included, so any number or phone check happens where the fields are filled.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/** Body of the responsibility info of a record; also its prefill, as JSON, when it is edited. */
public class HouseSafeReAddResponseParams extends BaseParams {
    /**
     * The record this info belongs to; it is set only before sending.
     */
    private String id;
    /**
     * The responsible person's name, sent together with the phone below.
     */
    private String responsiblePersonName;
    private String responsiblePersonPhone;
    private String supervisor;
    /**
     * The responsible leader's name, sent together with the position below.
     */
    private String responsibleLeaderName;
    private String responsibleLeaderPosition;
    /**
     * yinhuanNum is a string, not a number, so a blank field is sent as it is.
     */
    private String yinhuanNum;
    /**
     * shushiNum is also a string, handled like yinhuanNum.
     */
    private String shushiNum;
    /**
     * The community's name and unid are a pair; set both when the community changes so they stay
     * in step.
     */
    private String belongtoCommunityName;
    private String belongtoCommunityUnid;

    public void setId(String id) {
        this.id = id;
    }

    public String getResponsiblePersonName() {
        return responsiblePersonName;
    }

    public void setResponsiblePersonName(String responsiblePersonName) {
        this.responsiblePersonName = responsiblePersonName;
    }

    public String getResponsiblePersonPhone() {
        return responsiblePersonPhone;
    }

    public void setResponsiblePersonPhone(String responsiblePersonPhone) {
        this.responsiblePersonPhone = responsiblePersonPhone;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public String getResponsibleLeaderName() {
        return responsibleLeaderName;
    }

    public void setResponsibleLeaderName(String responsibleLeaderName) {
        this.responsibleLeaderName = responsibleLeaderName;
    }

    public String getResponsibleLeaderPosition() {
        return responsibleLeaderPosition;
    }

    public void setResponsibleLeaderPosition(String responsibleLeaderPosition) {
        this.responsibleLeaderPosition = responsibleLeaderPosition;
    }

    public String getYinhuanNum() {
        return yinhuanNum;
    }

    public void setYinhuanNum(String yinhuanNum) {
        this.yinhuanNum = yinhuanNum;
    }

    public String getShushiNum() {
        return shushiNum;
    }

    public void setShushiNum(String shushiNum) {
        this.shushiNum = shushiNum;
    }

    public String getBelongtoCommunityName() {
        return belongtoCommunityName;
    }

    public void setBelongtoCommunityName(String belongtoCommunityName) {
        this.belongtoCommunityName = belongtoCommunityName;
    }

    public String getBelongtoCommunityUnid() {
        return belongtoCommunityUnid;
    }

    /**
     * The counterpart of belongtoCommunityName; change it in the same step.
     */
    public void setBelongtoCommunityUnid(String belongtoCommunityUnid) {
        this.belongtoCommunityUnid = belongtoCommunityUnid;
    }
}
