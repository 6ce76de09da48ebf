/*
 * Holds a single document path, exposed only through its getter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class DocumentDTO implements Serializable {
    private String docPath;

    public String getDocPath() {
        return docPath;
    }
}
