/*
 * Defines the upload back end that FileUploadUtils delegates to: a setup hook plus four upload
 * shapes, each in a plain form and a compress-first form. The shapes differ in what travels with
 * the files: extra form parameters, nothing, a name per file, or names plus a session id. Only the
 * session-id shape reports to an OACommonUploadResultHandler.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.http.upload;

import android.content.Context;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;

import java.io.File;
import java.util.List;

public interface IFileUpload {

    /**
     * Receives a Context for one-time setup; the OkHttpUtils implementation does nothing with it.
     */
    void init(Context mContext);

    void uploadWithCompress(String url, Context mContext, UploadFileParams params, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void uploadWithCompress(String url, Context mContext, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void uploadWithCompress(String url, Context mContext, List<String> fileNames, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void uploadWithCompress(String url, Context mContext, String jsessionseId, List<String> fileNames, List<File> files, OACommonUploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context mContext, UploadFileParams params, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context mContext, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context mContext, List<String> fileNames, List<File> files, OAUploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context mContext, String jsessionseId, List<String> fileNames, List<File> files, OACommonUploadResultHandler<Object> uploadResultHandler);
}
