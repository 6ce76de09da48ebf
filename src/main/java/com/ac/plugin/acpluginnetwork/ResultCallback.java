package com.ac.plugin.acpluginnetwork;

/**
 * 请求结果回调（在主线程）
 */
public interface ResultCallback {
    /**
     * @param result     响应体文本
     * @param statusCode HTTP 状态码
     * @param header     响应头（JSON 文本）
     */
    void onResponse(Object result, String statusCode, String header);

    void onFailure(Exception e, ResultCallback resultCallback);
}
