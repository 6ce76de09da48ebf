/*
 * Carries three string parameters, an id, a work report id and content, on top of BaseParams, and
 * can be Java-serialized; all start null.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.io.Serializable;

public class WorkReportEvaluateParams extends BaseParams implements Serializable{


	/**
	 * Fixed rather than computed, so serialized instances stay readable after compatible edits to
	 * the class.
	 */
	private static final long serialVersionUID = -6366341097462059749L;
	private String id;
	private String workReportId;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWorkReportId() {
		return workReportId;
	}

	public void setWorkReportId(String workReportId) {
		this.workReportId = workReportId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
