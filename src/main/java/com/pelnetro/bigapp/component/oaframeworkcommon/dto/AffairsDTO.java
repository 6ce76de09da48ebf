/*
 * Groups everything shown for an affair's detail view in one serializable object: the form and
 * flow data in AffairsDetailDTO, the document base info, a flow chart string and many record lists
 * for distribution, receipts, process logs, opinions, feedback, evaluations, forwards,
 * modification logs, materials and meeting sign-in. It holds no logic: each field has a plain
 * getter and setter, starts as null and stays null until its setter runs. Java serialization
 * writes the nested objects too, so each non-null one must itself be serializable or writing fails
 * with NotSerializableException.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The serialVersionUID declared below stays fixed, so objects written earlier still deserialize as
 * long as field changes remain compatible.
 */
public class AffairsDTO implements Serializable{

	/**
	 * 获取已办/已发信息，归档信息所用的实体
	 */
	private static final long serialVersionUID = 8349793776666619268L;
	//数据合集
	private AffairsDetailDTO affairsDetailDTO;
	//基本信息
	private DocumentDTO documentDTO;
	//流程图
	private String flowChart;
	//分发记录
	private List<DistributeRecord> distributeRecordList;
	//收文回执
	private List<ReceiptRecord> receiptRecordList;
	//流转日志
	private List<ProcessLog> processLogsList;
	/**
	 * A second log list typed with ProcessLogDTO; it is set and read separately from
	 * processLogsList and nothing here keeps the two in step.
	 */
	private List<ProcessLogDTO> processLogsListv2;
	//意见
	private List<Opinion> opinionList;
	//反馈
	private List<Feedback> feedbackList;
	//我的反馈
	private List<Feedback> myfeedbackList;
	//签到
	private SignInDTO signInDTO;
	//事项id
	private String itemUnid;
	//提交回执
	private List<SubmitReceiptDTO> submitReceiptDTO;
	//通知文件
	private List<Attachment> noticePaper;
	//通知回执记录
	private List<ReceiptRecordDTO> noticeReceiptRecordList;
	//评价
	private List<EvaluateListDTO> evaluateList;
	//转发记录
	private List<ForwardListDTO> forwardList;
	//修改日志
	private List<ModifyLogDTO> modifyLogList;
	/**
	 * Modification logs grouped under string keys; independent of modifyLogList, so filling one
	 * leaves the other null.
	 */
	private Map<String,List<ModifyLogDTO>> modifyLogMap;
	//关联资源
	private List<ResourceLinkDTO> resourceLinkList;
	//反馈室
	private FeedbackRoomDTO feedbackRoomDTO;
	//材料
	private List<MaterailDTO> materailList;

	//会议签到
	private List<SignTabDTO> meetSignedList;
	/**
	 * Paired with meetSignedList under the sign-in heading above; both lists are set separately.
	 */
	private List<SignTabDTO> meetUnsignList;
	//意见反馈
	private List<FeedBackTabDTO> meetfeedbackList;

	/**
	 * Separate from the tabList inside AffairsDetailDTO; no code here links the two.
	 */
	private List<Tab> tabList;

	/**
	 * Returns the stored reference itself, not a copy, so changes a caller makes to the list show
	 * up in this object; the same holds for every list and map getter here.
	 */
	public List<Attachment> getNoticePaper() {
		return noticePaper;
	}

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

	/**
	 * The flow chart is kept as a single string, null until set.
	 */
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
	 * May return null even when modifyLogList is filled, since the map has its own setter.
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
	 * Independent of getProcessLogsList; a caller reading logs has to check which of the two was
	 * filled.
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

	/**
	 * Replaces the reference wholesale; passing null clears the meeting feedback list.
	 */
	public void setMeetfeedbackList(List<FeedBackTabDTO> meetfeedbackList) {
		this.meetfeedbackList = meetfeedbackList;
	}
}
