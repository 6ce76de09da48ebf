/*
 * Adds to the inherited flow fields what a send step needs: the candidate next nodes, the opinion
 * list, whether an opinion is required, a document id and a title. The lists start null and are
 * passed in and out by reference.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.util.List;

public class NodeSendDTO extends FlowBaseInfo {

    private static final long serialVersionUID = 6195924225639605724L;
    /**
     * 下一个节点信息
     */
    private List<NextNodeDTO> nextNodedto;
    /**
     * 意见列表
     */
    private List<OpinionListDTO> listOpinion;

    /**
     * Starts false, so an opinion counts as not required unless a caller sets it.
     */
    private boolean needOpinion;
    
    private String docId;

    private String title;
    

    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NextNodeDTO> getNextNodedto() {
        return nextNodedto;
    }

    public void setNextNodedto(List<NextNodeDTO> nextNodedto) {
        this.nextNodedto = nextNodedto;
    }

    public List<OpinionListDTO> getListOpinion() {
        return listOpinion;
    }

    public void setListOpinion(List<OpinionListDTO> listOpinion) {
        this.listOpinion = listOpinion;
    }

    public boolean isNeedOpinion() {
        return needOpinion;
    }

    public void setNeedOpinion(boolean needOpinion) {
        this.needOpinion = needOpinion;
    }

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

}
