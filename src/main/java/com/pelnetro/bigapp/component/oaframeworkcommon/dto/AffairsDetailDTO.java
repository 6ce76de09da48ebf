/*
 * Carries the form fields and non-form details of one affair: its id, form field items, tabs,
 * attachments, flow base info, function buttons, leave data, status values, receipts, feedback
 * files and situation, related resources and documents, plus flags for creator, receiver,
 * termination and modification time. It is a serializable bean with only getters and setters, so
 * every value is whatever its setter last stored, null or false by default.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.pelnetro.common.utils.form.BaseFieldItem;

import java.io.Serializable;
import java.util.List;

public class AffairsDetailDTO implements Serializable{

    /**
     * 表单信息及非表单类型表单信息
     */
    private static final long serialVersionUID = -5898814413528974152L;
    /**
     * Plain string identifier; no format is checked here.
     */
    private String id;
    /**
     * Form field items of the shared BaseFieldItem type; the list is stored and returned as given.
     */
    private List<BaseFieldItem> fieldList;
    private List<Tab> tabList;
    private List<Attachment> attachmentList;
    private FlowBaseInfo flowBaseInfo;
    //是否为创建者
    private boolean isCreateUser;
    //是否为接收者
    private boolean isReceiveUser;
    //嘉宾列表
    private List<ReceiptionGuestDTO> guestList;
    /**
     * List of function buttons returned as given; this class does not distinguish an empty list
     * from null.
     */
    private List<FunctionButton> functionButtonList;
    /**
     * leaveInfo and leaveSituation are separate strings with no derivation between them.
     */
    private String leaveInfo;
    private String leaveSituation;
    /**
     * status and statusStr are stored independently; setting one does not update the other.
     */
    private String status;
    private String statusStr;
    private List<Attachment> documentReceiptList;
    private List<Attachment> feedbackFileList;
    /**
     * A single situation object, unlike the feedbackFileList beside it, which holds attachments.
     */
    private FeedbackSituationDTO feedbackSituation;
    private List<ResourceLinkDTO> resourceLinkList;
    //相关文件
    private List<Attachment> relatedDocuments;

    //是否已办结
    private boolean hasTerminate;
    /**
     * Defaults to false; like hasTerminate, it is read through an isHas-prefixed getter.
     */
    private boolean hasModifyTime;

    public List<ReceiptionGuestDTO> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<ReceiptionGuestDTO> guestList) {
        this.guestList = guestList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<BaseFieldItem> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<BaseFieldItem> fieldList) {
        this.fieldList = fieldList;
    }

    public List<Tab> getTabList() {
        return tabList;
    }

    public void setTabList(List<Tab> tabList) {
        this.tabList = tabList;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public FlowBaseInfo getFlowBaseInfo() {
        return flowBaseInfo;
    }

    public void setFlowBaseInfo(FlowBaseInfo flowBaseInfo) {
        this.flowBaseInfo = flowBaseInfo;
    }


    public List<FunctionButton> getFunctionButtonList() {
        return functionButtonList;
    }

    public void setFunctionButtonList(List<FunctionButton> functionButtonList) {
        this.functionButtonList = functionButtonList;
    }

    public String getLeaveInfo() {
        return leaveInfo;
    }

    public void setLeaveInfo(String leaveInfo) {
        this.leaveInfo = leaveInfo;
    }

    public String getLeaveSituation() {
        return leaveSituation;
    }

    public void setLeaveSituation(String leaveSituation) {
        this.leaveSituation = leaveSituation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public List<Attachment> getDocumentReceiptList() {
        return documentReceiptList;
    }

    public void setDocumentReceiptList(List<Attachment> documentReceiptList) {
        this.documentReceiptList = documentReceiptList;
    }

    public List<Attachment> getFeedbackFileList() {
        return feedbackFileList;
    }

    public void setFeedbackFileList(List<Attachment> feedbackFileList) {
        this.feedbackFileList = feedbackFileList;
    }

    public FeedbackSituationDTO getFeedbackSituation() {
        return feedbackSituation;
    }

    public void setFeedbackSituation(FeedbackSituationDTO feedbackSituation) {
        this.feedbackSituation = feedbackSituation;
    }

    public List<ResourceLinkDTO> getResourceLinkList() {
        return resourceLinkList;
    }

    public void setResourceLinkList(List<ResourceLinkDTO> resourceLinkList) {
        this.resourceLinkList = resourceLinkList;
    }

    public List<Attachment> getRelatedDocuments() {
        return relatedDocuments;
    }

    public void setRelatedDocuments(List<Attachment> relatedDocuments) {
        this.relatedDocuments = relatedDocuments;
    }

    /**
     * The getter is named isHasTerminate, so bean introspection sees a property called
     * hasTerminate, matching the field name.
     */
    public boolean isHasTerminate() {
        return hasTerminate;
    }

    public void setHasTerminate(boolean hasTerminate) {
        this.hasTerminate = hasTerminate;
    }

    public boolean isHasModifyTime() {
        return hasModifyTime;
    }

    public void setHasModifyTime(boolean hasModifyTime) {
        this.hasModifyTime = hasModifyTime;
    }

    /**
     * The field is named isCreateUser but its accessors are isCreateUser and setCreateUser, so
     * bean introspection sees a property called createUser; a tool that binds by accessors and one
     * that binds by fields use different names for the same value.
     */
    public boolean isCreateUser() {
        return isCreateUser;
    }

    public void setCreateUser(boolean createUser) {
        isCreateUser = createUser;
    }

    /**
     * Same naming split as isCreateUser: the accessor property is receiveUser while the field is
     * isReceiveUser.
     */
    public boolean isReceiveUser() {
        return isReceiveUser;
    }

    public void setReceiveUser(boolean receiveUser) {
        isReceiveUser = receiveUser;
    }
}
