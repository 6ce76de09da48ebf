/*
 * Carries a file's id, path, width and height; the shown code only writes these values, through
 * setters.
 */
package com.pelnetro.innochina.core.entity.dto;

public class FileListDTO {
    private String fileId;
    private String filePath;
    /**
     * Width and height stay 0 until set.
     */
    private int width;
    private int height;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
