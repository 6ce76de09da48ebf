/*
 * Wraps the list of attached files for a received document. Because it is Serializable, it can be
 * written out only when the list is null or holds serializable elements.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.AppFileDTO;

import java.io.Serializable;
import java.util.List;

public class ReceiveFileDTO implements Serializable {
    private List<AppFileDTO> docAttr;

    public List<AppFileDTO> getDocAttr() {
        return docAttr;
    }

    public void setDocAttr(List<AppFileDTO> docAttr) {
        this.docAttr = docAttr;
    }
}
