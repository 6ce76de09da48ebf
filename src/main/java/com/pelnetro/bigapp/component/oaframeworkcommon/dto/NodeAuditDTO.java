/*
 * Pairs an audit name with an audit type string, both read-only here and null until filled.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class NodeAuditDTO implements Serializable {
    private String auditName;
    private String auditType;

    public String getAuditName() {
        return auditName;
    }

    public String getAuditType() {
        return auditType;
    }
}
