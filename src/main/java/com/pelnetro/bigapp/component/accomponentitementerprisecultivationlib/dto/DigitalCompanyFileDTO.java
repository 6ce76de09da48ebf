package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.dto;

/**
 * One document of the enterprise cultivation library: its name, its address and when it was
 * published.
 */
public class DigitalCompanyFileDTO {

    private String fileName;
    private String filePath;
    private String publishTime;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
