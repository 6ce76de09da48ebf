/*
 * Static entry point that sends upload requests to one shared IFileUpload implementation, which
 * defaults to OkHttpUtils and can be swapped. Each upload method builds its URL from
 * OACommonConfig.getOAServiceUrl() plus the path constant, then hands the arguments on unchanged.
 * The helper does no upload work of its own. Because the implementation is shared static state,
 * swap it with init(IFileUpload) before calling init(Context), so that the new implementation is
 * the one initialised.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.content.Context;

import com.pelnetro.bigapp.component.oaframeworkcommon.OACommonConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadUtils {
    /**
     * 上传文件地址
     */
    private final static String URL_UPLOAD_FILE = "/appinterface.action";
    /**
     * 上传图片地址
     */
    private final static String URL_UPLOAD_PICS = "/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-pics";

    /**
     * Process-wide; every upload call uses whichever instance is stored here at that moment.
     */
    private static IFileUpload fileUpload = new OkHttpUtils();

    /**
     * 设置文件上传工具类
     * @param fileUpload
     */
    public static void init(IFileUpload fileUpload){
        // No null check, so passing null makes every later upload or init(Context) call throw
        // NullPointerException.
        FileUploadUtils.fileUpload = fileUpload;
    }

    /**
     * 上传文件
     *
     * @param params         请求参数
     * @param files          上传文件列表
     */
    public static void uploadFiles(Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> mUploadResultHandler) {
        // The base URL is fetched on every call rather than cached here.
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        fileUpload.upload(url,context,params,files,mUploadResultHandler);
    }

    /**
     * 上传文件
     *
     * @param params         请求参数
     * @param callbackKey    回调key列表
     * @param files          上传文件列表
     */
    public static void uploadFiles(Context context, UploadFileParams params, List<String> callbackKey, List<File> files, UploadResultHandler<Object> mUploadResultHandler) {
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        // The callback keys are passed through as given; their meaning is left to the
        // implementation.
        fileUpload.upload(url,context,params,callbackKey,files,mUploadResultHandler);
    }

    /**
     * 上传图片
     *
     * @param params         请求参数
     * @param files          上传文件列表
     */
    public static void uploadPics(Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> mUploadResultHandler) {
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        // Same endpoint as uploadFiles; only the compressing upload variant differs.
        fileUpload.uploadWithCompress(url,context,params,files,mUploadResultHandler);
    }

    /**
     * 上传图片
     *
     * @param params         请求参数
     * @param callbackKey    回调key列表
     * @param files          上传文件列表
     */
    public static void uploadPics(Context context, UploadFileParams params, List<String> callbackKey, List<File> files, UploadResultHandler<Object> mUploadResultHandler) {
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        fileUpload.uploadWithCompress(url,context,params,callbackKey,files,mUploadResultHandler);
    }

    /**
     * 上传单张图片
     *
     * @param file           要上传的图片文件
     */
    public static void uploadPic(Context context, UploadFileParams params, File file, UploadResultHandler<Object> mUploadResultHandler) {
        // Wraps the single file in a one-element list so it can reuse the list-based compress
        // call. A null file becomes a list holding one null.
        List<File> files = new ArrayList<>();
        files.add(file);
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        fileUpload.uploadWithCompress(url,context,params,files,mUploadResultHandler);
    }

    public static void uploadStream(Context context, UploadFileParams params, List<File> files, UploadResultHandler<Object> mUploadResultHandler) {
        String url = OACommonConfig.getOAServiceUrl()+URL_UPLOAD_FILE;
        // Uses the implementation's byte-stream upload instead of the file-based one.
        fileUpload.uploadStream(url,context,params,files,mUploadResultHandler);
    }

    /**
     * 初始化文件上传工具
     * @param context
     */
    public static void init(Context context){
        // Initialises only the implementation stored at the time of this call.
        fileUpload.init(context);
    }

}
