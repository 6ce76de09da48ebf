package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.content.Context;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Uploader contract used by FileUploadUtils. Callers always pass the full URL. Implementations
 * pick how files are sent: plain, compressed, or as a byte stream.
 */
public interface IFileUpload {
    /**
     * 上传文件
     * @param url
     * @param context 上下文
     * @param params  参数
     * @param files   要上传的文件
     * @param callback 上传回调函数
     */
    void upload(String url, Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> callback);


    /**
     * 上传文件
     * @param url
     * @param context 上下文
     * @param params  参数
     * @param callbackKey 动态key值
     * @param files   要上传的文件
     * @param callback 上传回调函数
     */
    void upload(String url, Context context, UploadFileParams params, List<String> callbackKey, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 上传文件(文件方式)
     *
     * @param context
     * @param urlKeyList eg:["参数1","参数2"]
     * @param files
     */
    void upload(String url, Context context, List<File> files, Map<String, Object> urlKeyList, UploadResultHandler<Object> callback);

    /**
     * 上传文件(文件方式)
     *
     * @param context
     * @param files
     */
    void upload(String url, Context context, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 上传文件(字节流方式)
     *
     * @param params 请求参数
     * @param files  文件
     * @param callback  返回回调
     */
    void uploadStream(String url, Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 压缩上传文件
     *
     * @param context
     * @param urlKeyList eg:["参数1","参数2"]
     * @param files
     */
    void uploadWithCompress(String url, Context context, List<File> files, Map<String, Object> urlKeyList, UploadResultHandler<Object> callback);

    /**
     * 压缩上传文件
     *
     * @param context
     * @param files
     */
    void uploadWithCompress(String url, Context context, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 压缩上传文件
     *
     * @param context  上下文
     * @param params   请求参数
     * @param files    要上传的文件
     * @param callback 上传回调函数
     */
    void uploadWithCompress(String url, Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 压缩上传文件
     *
     * @param context  上下文
     * @param params   请求参数
     * @param callbackKey 动态key属性
     * @param files    要上传的文件
     * @param callback 上传回调函数
     */
    void uploadWithCompress(String url, Context context, UploadFileParams params, List<String> callbackKey, List<File> files, UploadResultHandler<Object> callback);

    /**
     * 初始化
     * @param context
     */
    void init(Context context);
}
