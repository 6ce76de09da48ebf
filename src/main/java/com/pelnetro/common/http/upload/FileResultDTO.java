package com.pelnetro.common.http.upload;

/**
 * One stored file of an upload answer: the id the server gave it.
 */
public class FileResultDTO {
    private String fileId;

    public String getFileId() {
        return fileId;
    }
}
