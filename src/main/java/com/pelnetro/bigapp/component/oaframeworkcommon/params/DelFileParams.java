/*
 * Request bean on top of BaseParams with six string fields, among them the attachment id and a
 * token; all start null and the setters make no checks.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class DelFileParams extends BaseParams {
    /**
     * 附件id
     */
    private String fileunid;

    private String userunid;

    /**
     * fn, unid and punid are free strings like the rest; the class enforces no relation between
     * them or with fileunid.
     */
    private String fn;

    private String unid;

    private String punid;

    /**
     * Stored and returned unchanged like the other fields; this class does nothing to mask or
     * check it.
     */
    private String token;

    public String getFileunid() {
        return fileunid;
    }

    public void setFileunid(String fileunid) {
        this.fileunid = fileunid;
    }

    public String getUserunid() {
        return userunid;
    }

    public void setUserunid(String userunid) {
        this.userunid = userunid;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public String getPunid() {
        return punid;
    }

    public void setPunid(String punid) {
        this.punid = punid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
