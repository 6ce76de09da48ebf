/*
 * Pairs a work report id with a receiving user id as serializable request parameters on top of
 * BaseParams; both start null and are set through plain setters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.io.Serializable;

public class WorkReportForwardParams extends BaseParams implements Serializable{

	/**
	 * Fixed rather than computed, so compatible class changes keep earlier serialized data
	 * loadable.
	 */
	private static final long serialVersionUID = 7259479277428092850L;
	/**
	 * 工作汇报id
	 */
	private String workReportId;
	/**
	 * 接收人id
	 */
	private String receiveUserId;


	public String getWorkReportId() {
		return workReportId;
	}

	public void setWorkReportId(String workReportId) {
		this.workReportId = workReportId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}
}
