/*
 * Parameter holder for an id, a title and a type, all fixed at construction.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class SearchSnedHandListParams extends BaseParams {
    private String id;
    private String title;
    private String type;

    /**
     * The only way to give these values; the class has no setters, so they cannot change
     * afterwards.
     */
    public SearchSnedHandListParams(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
