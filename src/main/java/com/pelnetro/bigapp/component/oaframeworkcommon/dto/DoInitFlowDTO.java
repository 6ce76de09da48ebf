/*
 * Wraps a list of DoInitFlowListDTO items behind a single getter; the list is null when never set.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class DoInitFlowDTO implements Serializable {
    private List<DoInitFlowListDTO> itemList;

    public List<DoInitFlowListDTO> getItemList() {
        return itemList;
    }
}
