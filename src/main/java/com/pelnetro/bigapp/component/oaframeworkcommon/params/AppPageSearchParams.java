/*
 * Adds a keyword and a position id to the paging parameters from AppPageParams. Both are set
 * through setters only and stay null if never set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

public class AppPageSearchParams extends AppPageParams {
    private String keyword;
    private String positionId;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
