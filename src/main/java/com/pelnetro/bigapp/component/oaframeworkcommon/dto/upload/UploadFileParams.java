/*
 * Serializable holder of six String values with plain accessors and no validation, so null or
 * empty values pass through unchanged. Naming is mixed: belongTo and fileName are camelCase while
 * file_type and file_creator keep underscores, and bean property names follow each accessor as
 * written.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload;

import java.io.Serializable;

public class UploadFileParams implements Serializable {

    private String belongTo;
    private String file_type;
    private String file_creator;
    private String userunid;
    private String fileName;
    /**
     * Not transient, so the token is written out whenever this object is serialized.
     */
    private String token;

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_creator() {
        return file_creator;
    }

    public void setFile_creator(String file_creator) {
        this.file_creator = file_creator;
    }

    public String getUserunid() {
        return userunid;
    }

    public void setUserunid(String userunid) {
        this.userunid = userunid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
