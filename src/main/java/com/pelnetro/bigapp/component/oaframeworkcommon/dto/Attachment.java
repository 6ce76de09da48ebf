/*
 * Describes one attached file: its id, name, path, type, a size kept as a string, and a numeric
 * status code. All fields are exposed only through getters, and the class is Serializable, so it
 * can travel in intents or bundles.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String fileId;
    private String fileName;
    private String filePath;
    private String fileSize;
    private int fileStatusCode;
    private String fileType;

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public int getFileStatusCode() {
        return fileStatusCode;
    }

    public String getFileType() {
        return fileType;
    }
}
