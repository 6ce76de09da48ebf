package com.pelnetro.bigapp.component.oaframeworkcommon.http.upload;

import android.content.Context;

import com.pelnetro.bigapp.component.oaframeworkcommon.OACommonConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAServiceConfigUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.common.utils.AppSessionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static facade that forwards every upload to one shared IFileUpload. Until init(IFileUpload) is
 * called, that is an OkHttpUtils instance.
 */
public class FileUploadUtils {

    private static IFileUpload fileUpload = new OkHttpUtils();
    private static final String URL_UPLOAD_FILE = OAServiceConfigUrl.URL_UPLOAD_FILE;
    private static final String URL_UPLOAD_PICS = "/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-pics";

    /**
     * Replaces the shared implementation for every later call from any caller, including uploads
     * already routed through this class.
     */
    public static void init(IFileUpload fileUpload) {
        FileUploadUtils.fileUpload = fileUpload;
    }

    /**
     * 上传附件
     *
     * @param mContext 上下文
     * @param params 上传文件相关参数
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadFiles(Context mContext, UploadFileParams params, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // The URL is the OA service base plus the upload path. The caller's params object is
        // modified: userunid is overwritten with the logged-in user's id before sending.
        String url = OACommonConfig.getOAServiceUrl() + OAServiceConfigUrl.URL_UPLOAD_FILE;
        params.setUserunid(AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId());

        fileUpload.upload(url, mContext, params, files, uploadResultHandler);
    }

    /**
     * 上传附件
     *
     * @param mContext 上下文
     * @param url 上传地址
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadFiles(Context mContext, String url, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // Each file is sent under its own name. No extra form fields are added, so the request
        // only carries the files and the common headers.
        fileUpload.upload(url, mContext, files, uploadResultHandler);
    }

    /**
     * 上传附件
     *
     * @param mContext 上下文
     * @param url 上传地址
     * @param fileNames 上传文件名称
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadFiles(Context mContext, String url, List<String> fileNames, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // fileNames is paired with files by index, so it needs at least files.size() entries, or
        // the upload throws while the request is being built.
        fileUpload.upload(url, mContext, fileNames, files, uploadResultHandler);
    }

    /**
     * 上传附件
     *
     * @param mContext 上下文
     * @param url 上传地址
     * @param jsessionseId 会话ID
     * @param fileNames 上传文件名称
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadFiles(Context mContext, String url, String jsessionseId, List<String> fileNames, List<File> files, OACommonUploadResultHandler<Object> uploadResultHandler) {
        // A non-empty jsessionseId is sent as a JSESSIONID cookie. Results arrive through
        // OACommonUploadResultHandler, whose onSuccess also receives the parsed response.
        fileUpload.upload(url, mContext, jsessionseId, fileNames, files, uploadResultHandler);
    }

    /**
     * 上传图片(图片压缩)
     *
     * @param mContext 上下文
     * @param url      上传地址
     * @param files    图片文件
     * @param uploadResultHandler  上传结果处理器
     */
    public static void uploadPics(Context mContext, String url, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // Each picture is compressed first and then posted in its own request, so the handler can
        // be called once per file.
        fileUpload.uploadWithCompress(url, mContext, files, uploadResultHandler);
    }

    /**
     * 上传图片(图片压缩)
     *
     * @param mContext 上下文
     * @param url      上传地址
     * @param fileNames 上传文件名称
     * @param files    图片文件
     * @param uploadResultHandler  上传结果处理器
     */
    public static void uploadPics(Context mContext, String url, List<String> fileNames, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // After compression each request holds a single file, so every upload takes its name from
        // fileNames.get(0).
        fileUpload.uploadWithCompress(url, mContext, fileNames, files, uploadResultHandler);
    }

    /**
     * 上传图片(图片压缩)
     *
     * @param mContext 上下文
     * @param url 上传地址
     * @param jsessionseId 会话ID
     * @param fileNames 上传文件名称
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadPics(Context mContext, String url, String jsessionseId, List<String> fileNames, List<File> files, OACommonUploadResultHandler<Object> uploadResultHandler) {
        fileUpload.uploadWithCompress(url, mContext, jsessionseId, fileNames, files, uploadResultHandler);
    }

    /**
     * 上传图片(绑定附件)
     *
     * @param mContext 上下文
     * @param params 上传文件相关参数
     * @param files 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadPics(Context mContext, UploadFileParams params, List<File> files, OAUploadResultHandler<Object> uploadResultHandler) {
        // Same URL and userunid handling as uploadFiles with params; the form fields come from
        // params and are appended after the compressed file.
        String url = OACommonConfig.getOAServiceUrl() + OAServiceConfigUrl.URL_UPLOAD_FILE;
        params.setUserunid(AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId());

        fileUpload.uploadWithCompress(url, mContext, params, files, uploadResultHandler);
    }

    /**
     * 上传图片(绑定附件)
     *
     * @param mContext 上下文
     * @param params 上传文件相关参数
     * @param file 上传的文件
     * @param uploadResultHandler 上传结果处理器
     */
    public static void uploadPic(Context mContext, UploadFileParams params, File file, OAUploadResultHandler<Object> uploadResultHandler) {
        // Wraps the single file so it can go through the list-based API.
        List<File> files = new ArrayList<>();
        files.add(file);

        // The URL comes from getOAUrl rather than by concatenating the service base, and userunid
        // is not set here, so params is sent as the caller filled it.
        String url = OACommonConfig.getOAUrl(URL_UPLOAD_FILE);
        fileUpload.uploadWithCompress(url, mContext, params, files, uploadResultHandler);
    }

    /**
     * Forwards to the current implementation; for OkHttpUtils this does nothing.
     */
    public static void init(Context mContext) {
        fileUpload.init(mContext);
    }
}
