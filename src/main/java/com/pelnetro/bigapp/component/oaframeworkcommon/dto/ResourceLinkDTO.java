/*
 * A resource id, the resource type's name and a title, all strings read through getters only and
 * null until filled.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class ResourceLinkDTO implements Serializable {
    private String resourceId;
    private String resourceTypeName;
    private String title;

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceTypeName() {
        return resourceTypeName;
    }

    public String getTitle() {
        return title;
    }
}
