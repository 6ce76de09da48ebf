/*
 * Pairs a service address with its pending count, which is kept as a string.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.dto;

/**
 * 待办角标: 服务地址与其待办数
 */
public class TodoCountDTO {
    private String url;
    private String count;

    public String getUrl() {
        return url;
    }

    public String getCount() {
        return count;
    }
}
