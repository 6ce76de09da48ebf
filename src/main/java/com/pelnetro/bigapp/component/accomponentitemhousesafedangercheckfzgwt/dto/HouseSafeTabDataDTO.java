/*
 * Groups many lists and objects from the shared OA framework DTO package, plus an item id and a
 * flow chart string, into one Serializable holder with a getter and setter per field. No field is
 * initialised and no setter checks its argument, so each getter returns null until its setter has
 * been called, and callers must null-check. Getters hand back the stored reference itself, so a
 * caller that edits a returned list edits this object's state. Fields are independent: nothing
 * keeps processLogsList and processLogsListv2, or modifyLogList and modifyLogMap, consistent with
 * each other.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Attachment;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DistributeRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DocumentDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.EvaluateListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FeedBackTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FeedbackRoomDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ForwardListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.MaterailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ModifyLogDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ProcessLog;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ProcessLogDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ResourceLinkDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SignInDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SignTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SubmitReceiptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance fails with NotSerializableException if any non-null field
 * holds an object whose class is not itself Serializable, so any value stored here must meet that
 * rule.
 */
public class HouseSafeTabDataDTO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible edits; changing it makes
	 * earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8349793776666619268L;
	
	
	/**
	 * List of Attachment records, set and read only through the accessor pair below.
	 */
	private List<Attachment> noticePaper;
	
	

	/**
	 * Held separately from feedbackList even though both hold Feedback elements; setting one
	 * leaves the other untouched.
	 */
	private List<Feedback> myfeedbackList;
	
	/**
	 * 签收状态
	 */
	private SignInDTO signInDTO;
	
    /**
     * 贡献通知签收列表
     */
    private List<ReceiptRecordDTO> noticeReceiptRecordList;
	
	/**
	 * 办理信息
	 */
	private AffairsDetailDTO affairsDetailDTO;
	
	/**
	 * 基础资料
	 */
	private List<Feedback> feedbackList;
	
	/***信访反馈
	 * 
	 */
	private HouceFeedBackDTO houceFeedBack;
	
	/**
	 * 审查意见
	 */
	private List<Opinion> opinionList;
	
	/**
	 * 流程日志
	 */
	private List<ProcessLog> processLogsList;
	
	/**
	 * 阅读标签（领导tab）
	 */
	private List<ReceiptRecord> receiptRecordList;
	
	
	
	/**
	 * Single DocumentDTO object rather than a list; null until setDocumentDTO is called.
	 */
	private DocumentDTO documentDTO;
	
	/**
	 * 流程图片
	 */
	private String flowChart;

	
	/**
	 * List of DistributeRecord entries, stored as given by the setter with no copy or check.
	 */
	private List<DistributeRecord> distributeRecordList;
	
	/**
	 * 办件id
	 */
	private String itemUnid;
	
	/**
	 * Holds a List of SubmitReceiptDTO despite the singular field name; the accessors below use
	 * the same name.
	 */
	private List<SubmitReceiptDTO> submitReceiptDTO;
	
	/**
	 * 会议反馈列表数据
	 */
	private List<FeedBackTabDTO> meetfeedbackList;
	
	
	/**
	 * meetSignedList and meetUnsignList share the SignTabDTO element type but are filled
	 * separately; nothing here moves an entry from one to the other.
	 */
	private List<SignTabDTO> meetSignedList;
	
	private List<SignTabDTO> meetUnsignList;
	
	
	/**
	 * 办理评价列表数据
	 */
	private List<EvaluateListDTO> evaluateList;
	
	/**
	 * List of ForwardListDTO entries, stored as given.
	 */
	private List<ForwardListDTO> forwardList;
	
	/**
	 * List of Tab entries; the order kept is whatever order the caller's list has.
	 */
	private List<Tab> tabList;
	
	/**
	 * 材料评价列表数据
	 */
	private FeedbackRoomDTO feedbackRoomDTO;

	/**
	 * Flat list of ModifyLogDTO entries, independent of modifyLogMap, which groups the same
	 * element type under string keys.
	 */
	private List<ModifyLogDTO> modifyLogList;
	
	/**
	 * List of ResourceLinkDTO entries, stored as given by the setter.
	 */
	private List<ResourceLinkDTO> resourceLinkList;

	/**
	 * 字段信息
	 */
	private Map<String, List<ModifyLogDTO>> modifyLogMap;
	
	/**
	 * 送阅资料接口
	 */
	private List<MaterailDTO> materailList;
	
	/**
	 * 新流程日志
	 */
	private List<ProcessLogDTO> processLogsListv2;
	
	/**
	 * Returns the stored list itself, not a copy; null if never set.
	 */
	public List<Attachment> getNoticePaper() {
		return noticePaper;
	}

	/**
	 * Replaces the reference wholesale; passing null clears the field.
	 */
	public void setNoticePaper(List<Attachment> noticePaper) {
		this.noticePaper = noticePaper;
	}

	public List<Feedback> getMyfeedbackList() {
		return myfeedbackList;
	}

	public void setMyfeedbackList(List<Feedback> myfeedbackList) {
		this.myfeedbackList = myfeedbackList;
	}

	public SignInDTO getSignInDTO() {
		return signInDTO;
	}

	public void setSignInDTO(SignInDTO signInDTO) {
		this.signInDTO = signInDTO;
	}

	public List<ReceiptRecordDTO> getNoticeReceiptRecordList() {
		return noticeReceiptRecordList;
	}

	public void setNoticeReceiptRecordList(List<ReceiptRecordDTO> noticeReceiptRecordList) {
		this.noticeReceiptRecordList = noticeReceiptRecordList;
	}

	public AffairsDetailDTO getAffairsDetailDTO() {
		return affairsDetailDTO;
	}

	public void setAffairsDetailDTO(AffairsDetailDTO affairsDetailDTO) {
		this.affairsDetailDTO = affairsDetailDTO;
	}

	public List<Feedback> getFeedbackList() {
		return feedbackList;
	}

	public void setFeedbackList(List<Feedback> feedbackList) {
		this.feedbackList = feedbackList;
	}

	public List<Opinion> getOpinionList() {
		return opinionList;
	}

	public void setOpinionList(List<Opinion> opinionList) {
		this.opinionList = opinionList;
	}

	public List<ProcessLog> getProcessLogsList() {
		return processLogsList;
	}

	public void setProcessLogsList(List<ProcessLog> processLogsList) {
		this.processLogsList = processLogsList;
	}

	public List<ReceiptRecord> getReceiptRecordList() {
		return receiptRecordList;
	}

	public void setReceiptRecordList(List<ReceiptRecord> receiptRecordList) {
		this.receiptRecordList = receiptRecordList;
	}

	public DocumentDTO getDocumentDTO() {
		return documentDTO;
	}

	public void setDocumentDTO(DocumentDTO documentDTO) {
		this.documentDTO = documentDTO;
	}

	public String getFlowChart() {
		return flowChart;
	}

	public void setFlowChart(String flowChart) {
		this.flowChart = flowChart;
	}

	public List<DistributeRecord> getDistributeRecordList() {
		return distributeRecordList;
	}

	public void setDistributeRecordList(List<DistributeRecord> distributeRecordList) {
		this.distributeRecordList = distributeRecordList;
	}

	public String getItemUnid() {
		return itemUnid;
	}

	public void setItemUnid(String itemUnid) {
		this.itemUnid = itemUnid;
	}

	public List<SubmitReceiptDTO> getSubmitReceiptDTO() {
		return submitReceiptDTO;
	}

	public void setSubmitReceiptDTO(List<SubmitReceiptDTO> submitReceiptDTO) {
		this.submitReceiptDTO = submitReceiptDTO;
	}

	public List<EvaluateListDTO> getEvaluateList() {
		return evaluateList;
	}

	public void setEvaluateList(List<EvaluateListDTO> evaluateList) {
		this.evaluateList = evaluateList;
	}

	public List<ForwardListDTO> getForwardList() {
		return forwardList;
	}

	public void setForwardList(List<ForwardListDTO> forwardList) {
		this.forwardList = forwardList;
	}

	public List<Tab> getTabList() {
		return tabList;
	}

	public void setTabList(List<Tab> tabList) {
		this.tabList = tabList;
	}

	
	
	
	public List<ModifyLogDTO> getModifyLogList() {
		return modifyLogList;
	}

	public void setModifyLogList(List<ModifyLogDTO> modifyLogList) {
		this.modifyLogList = modifyLogList;
	}

	
	

	public List<ResourceLinkDTO> getResourceLinkList() {
		return resourceLinkList;
	}

	public void setResourceLinkList(List<ResourceLinkDTO> resourceLinkList) {
		this.resourceLinkList = resourceLinkList;
	}

	/**
	 * Returns the map as stored; keys and their lists are whatever the caller put in, with no
	 * grouping done here.
	 */
	public Map<String, List<ModifyLogDTO>> getModifyLogMap() {
		return modifyLogMap;
	}

	public void setModifyLogMap(Map<String, List<ModifyLogDTO>> modifyLogMap) {
		this.modifyLogMap = modifyLogMap;
	}

	public FeedbackRoomDTO getFeedbackRoomDTO() {
		return feedbackRoomDTO;
	}

	public void setFeedbackRoomDTO(FeedbackRoomDTO feedbackRoomDTO) {
		this.feedbackRoomDTO = feedbackRoomDTO;
	}

	public List<MaterailDTO> getMaterailList() {
		return materailList;
	}

	public void setMaterailList(List<MaterailDTO> materailList) {
		this.materailList = materailList;
	}

	/**
	 * Accessors for the list whose elements are ProcessLogDTO, separate from processLogsList,
	 * whose elements are ProcessLog.
	 */
	public List<ProcessLogDTO> getProcessLogsListv2() {
		return processLogsListv2;
	}

	public void setProcessLogsListv2(List<ProcessLogDTO> processLogsListv2) {
		this.processLogsListv2 = processLogsListv2;
	}

	public List<SignTabDTO> getMeetSignedList() {
		return meetSignedList;
	}

	public void setMeetSignedList(List<SignTabDTO> meetSignedList) {
		this.meetSignedList = meetSignedList;
	}

	public List<SignTabDTO> getMeetUnsignList() {
		return meetUnsignList;
	}

	public void setMeetUnsignList(List<SignTabDTO> meetUnsignList) {
		this.meetUnsignList = meetUnsignList;
	}

	public List<FeedBackTabDTO> getMeetfeedbackList() {
		return meetfeedbackList;
	}

	public void setMeetfeedbackList(List<FeedBackTabDTO> meetfeedbackList) {
		this.meetfeedbackList = meetfeedbackList;
	}

	
	
	
	/**
	 * The HouceFeedBackDTO type resolves from this same package, which is why it has no import.
	 */
	public HouceFeedBackDTO getHouceFeedBack() {
		return houceFeedBack;
	}
	public void setHouceFeedBack(HouceFeedBackDTO houceFeedBack) {
		this.houceFeedBack = houceFeedBack;
	}
	
	
}
