/*
 * Wraps a list of NodeUserDTO rows. The list is null until filled and has no empty default.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class RemindToReadDTO implements Serializable {
    private List<NodeUserDTO> nodeUserList;

    public List<NodeUserDTO> getNodeUserList() {
        return nodeUserList;
    }
}
