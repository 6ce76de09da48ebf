/*
 * A tree node that nests its own type: children holds more SuperviseObjectDTOs, and parentId
 * refers to the parent by id. Because the list has no empty default, code walking the tree has to
 * handle a null children list.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class SuperviseObjectDTO implements Serializable {
    private List<SuperviseObjectDTO> children;
    private String id;
    private String name;
    private String parentId;

    public List<SuperviseObjectDTO> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }
}
