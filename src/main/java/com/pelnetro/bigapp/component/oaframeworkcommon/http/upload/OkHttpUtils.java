/*
 * Uploads files as multipart POST requests with OkHttp, optionally shrinking images with Luban
 * first. Each uploadWithCompress variant hands the file paths to Luban and, for every compressed
 * file it gets back, calls the matching upload variant with a one-file list, so n images become n
 * separate requests and n result callbacks. Each upload variant checks connectivity, builds a form
 * whose file parts are all named "file", copies the shared header map from HeaderParamsInits, and
 * enqueues the call on a fresh OkHttpClient. The response body is parsed as JSON and judged by a
 * different field per variant, with parse errors and missing fields reported through onFail like
 * server rejections.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.http.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.AppFileDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.common.R;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * okhttp工具类
 */
public class OkHttpUtils implements IFileUpload {

    /**
     * Log tag used by the network callbacks below; the compression logs use a separate literal
     * tag.
     */
    public static final String TAG = "OkHttpUtils";

    /**
     * Compresses the images and then uploads each result through the params-based upload, so the
     * form fields in params are resent with every single-file request.
     */
    @Override
    public void uploadWithCompress(String url, Context mContext, UploadFileParams params, List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {

        // Null or empty input returns silently, with no handler call of any kind.
        if (files == null || files.size() == 0) {
            return;
        }

        // Luban takes path strings, so the File list is turned into absolute paths in input order.
        List<String> paths = new ArrayList<>();
        for(File file: files) {
            paths.add(file.getAbsolutePath());
        }

        // launch() starts compression in the background and returns at once; nothing from this
        // method signals completion, only the handler calls that follow each upload.
        Luban.with(mContext)
                .load(paths)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    // Runs once for each image, so the upload below sends only this file, not the
                    // whole batch.
                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        long compressSize = file.length();
                        FileUtil.getFileSize(file.getPath());
                        // The size is shown in thousands of bytes with integer division: a
                        // 153600-byte file logs as 153K.
                        Log.e("test", "压缩后图片:" + compressSize / 1000 + "K");
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        upload(url, mContext, params, files, uploadResultHandler);
                    }

                    // A compression failure here is reported to the handler through onFail, and
                    // that image is not uploaded.
                    @Override
                    public void onError(Throwable e) {
                        if (uploadResultHandler != null) {
                            // The Throwable itself is passed as the content argument, with a null
                            // code and its message as the fail message.
                            uploadResultHandler.onFail(e, null, e.getMessage());
                        }
                    }
                }).launch();
    }

    /**
     * Same compress-then-upload flow, ending in the plain upload that sends only the file part.
     */
    @Override
    public void uploadWithCompress(String url, Context mContext, final List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {

        if (files == null || files.size() == 0) {
            return;
        }

        List<String> paths = new ArrayList<>();
        for(File file: files) {
            paths.add(file.getAbsolutePath());
        }

        Luban.with(mContext)
                .load(paths)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        long compressSize = file.length();
                        FileUtil.getFileSize(file.getPath());
                        Log.e("test", "压缩后图片:" + compressSize / 1000 + "K");
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        upload(url, mContext, files, uploadResultHandler);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onFail(e, null, e.getMessage());
                        }
                    }
                }).launch();
    }

    /**
     * Compress-first variant that keeps caller-supplied file names. Because each Luban result is
     * uploaded alone, its name is matched by counting callbacks rather than by an index into the
     * files list.
     */
    @Override
    public void uploadWithCompress(String url, Context mContext, final List<String> fileNames, final List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {

        if (files == null || files.size() == 0) {
            return;
        }

        List<String> paths = new ArrayList<>();
        for(File file: files) {
            paths.add(file.getAbsolutePath());
        }

        Luban.with(mContext)
                .load(paths)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        long compressSize = file.length();
                        FileUtil.getFileSize(file.getPath());
                        Log.e("test", "压缩后图片:" + compressSize / 1000 + "K");
                        // The new list holds one file, so it is paired with the name at its
                        // original position.
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        List<String> names = new ArrayList<>();
                        // nameIndex counts callbacks, so names line up only if Luban reports
                        // results in the same order as the paths. With names [a, b, c], the first
                        // success uses a and moves the index to 1.
                        names.add(fileNames.get(nameIndex++));
                        upload(url, mContext, names, files, uploadResultHandler);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed image still consumes its name: if b fails, the index goes from
                        // 1 to 2 and the next success takes c.
                        nameIndex++;
                        e.printStackTrace();
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onFail(e, null, e.getMessage());
                        }
                    }

                    // Counter shared by onSuccess and onError; it lives in the listener, so each
                    // call to this method starts again at 0.
                    private int nameIndex;
                }).launch();
    }

    /**
     * Session-id variant with the same per-callback name pairing; each compressed file goes
     * through the cookie-carrying upload and reports to an OACommonUploadResultHandler.
     */
    @Override
    public void uploadWithCompress(String url, Context mContext, final String jsessionseId, final List<String> fileNames, final List<File> files, final OACommonUploadResultHandler<Object> uploadResultHandler) {

        if (files == null || files.size() == 0) {
            return;
        }

        List<String> paths = new ArrayList<>();
        for(File file: files) {
            paths.add(file.getAbsolutePath());
        }

        Luban.with(mContext)
                .load(paths)                                   // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        long compressSize = file.length();
                        FileUtil.getFileSize(file.getPath());
                        Log.e("test", "压缩后图片:" + compressSize / 1000 + "K");
                        List<File> files = new ArrayList<>();
                        files.add(file);
                        List<String> names = new ArrayList<>();
                        // Same counter rule as above: successes and failures each advance
                        // nameIndex by one.
                        names.add(fileNames.get(nameIndex++));
                        upload(url, mContext, jsessionseId, names, files, uploadResultHandler);
                    }

                    @Override
                    public void onError(Throwable e) {
                        nameIndex++;
                        e.printStackTrace();
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onFail(e, null, e.getMessage());
                        }
                    }

                    private int nameIndex;
                }).launch();
    }



    /**
     * Uploads all given files in one multipart request together with the attachment fields from
     * params, and reads the result as an appFile record.
     */
    @Override
    public void upload(final String url, final Context mContext, UploadFileParams params, final List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {

        // Empty or null input returns before the network check, so no handler method is called.
        if (files == null || files.size() == 0) {
            return;
        }

        /**
         * 判断network是否可用
         */
        boolean connected = SystemUtils.isNetConnected(mContext);
        // Offline calls end here without a request. The handler gets onSysFail with an empty
        // JsonObject and an empty action; the toast is shown only when a handler exists and
        // returns false, so a null handler gets no feedback.
        if (!connected) {
            if (uploadResultHandler != null && !uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 1,获取okhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();

        // Reassigned for every file; it only carries each part into the builder.
        RequestBody requestBody = null;
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        for (File f : files) {
            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            requestBodyBuilder.addFormDataPart("file", f.getName(), requestBody);
        }
        // belongTo, file_type and file_creator are sent as given, while userunid is added only
        // when set; FileUploadUtils fills it from the login session in two of its params paths.
        requestBodyBuilder.addFormDataPart("belongTo",params.getBelongTo());
        requestBodyBuilder.addFormDataPart("file_type",params.getFile_type());
        requestBodyBuilder.addFormDataPart("file_creator",params.getFile_creator());
        if (params.getUserunid() != null) {
            requestBodyBuilder.addFormDataPart("userunid", params.getUserunid());
        }
        //4,创建一个Request
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBodyBuilder.build());
        //添加请求头参数
        Map<String, String> heads = HeaderParamsInits.getInstance(mContext).getHeaderMap();
        // A null or empty map just sends the request without extra headers.
        if (heads != null && heads.size()>0){
            Set<Map.Entry<String, String>> entries = heads.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }

        Request request = builder.build();

        // enqueue runs the call on OkHttp's worker threads, so every handler callback below
        // arrives off the main thread; a handler must switch threads before touching views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: " + e.getMessage());
                // Transport failures, where no response arrived, pass the IOException as content
                // with its message; the code argument is null here.
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The HTTP status is not consulted: whatever body arrives is parsed, and the
                    // JSON alone decides success.
                    JsonObject uploadFileResponse = GsonUtil.getJsonObject(response.body().string());
                    // A missing "success" or "appFile" key throws inside the try and lands in the
                    // catch, which reports it the same way as a server refusal.
                    boolean success = uploadFileResponse.get("success").getAsBoolean();
                    if (success) {//成功
                        JsonObject data = uploadFileResponse.getAsJsonObject("appFile");
                        AppFileDTO appFileDTO = GsonUtil.jsonToBean(data.toString(), AppFileDTO.class);
                        if (uploadResultHandler != null) {
                            // The whole parsed response is passed as content and the mapped
                            // appFile as the second argument.
                            uploadResultHandler.onSuccess(uploadFileResponse, appFileDTO);
                        }
                    } else {// 失败回调
                        // Server refusals and parse errors both pass the raw Response with null
                        // code and message, so the handler cannot tell them apart from these
                        // arguments.
                        if (uploadResultHandler != null) {
                            //失败回调
                            uploadResultHandler.onFail(response, null, null);
                        }
                        Log.e(TAG, "上传附件失败");
                    }
                }catch (Exception e) {

                    if (uploadResultHandler != null) {
                        //失败回调
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }

            }
        });
    }


    /**
     * Same request flow as the params variant, minus the form fields; each file part uses the
     * file's own name.
     */
    @Override
    public void upload(final String url, final Context mContext, final List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {
        if (files == null || files.size() == 0) {
            return;
        }

        /**
         * 判断network是否可用
         */
        boolean connected = SystemUtils.isNetConnected(mContext);
        if (!connected) {
            if (uploadResultHandler != null && !uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 1,获取okhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = null;
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (File f : files) {
            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            requestBodyBuilder.addFormDataPart("file", f.getName(), requestBody);
        }

        //4,创建一个Request
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBodyBuilder.build());

        //添加请求头参数
        Map<String, String> heads = HeaderParamsInits.getInstance(mContext).getHeaderMap();
        if (heads != null && heads.size()>0){
            Set<Map.Entry<String, String>> entries = heads.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }

        Request request = builder.build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: " + e.getMessage());
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    JsonObject uploadFileResponse = GsonUtil.getJsonObject(response.body().string());
                    // Success here is judged only by the presence of a "content" key; no "success"
                    // flag is read, and onSuccess gets that element with a null AppFileDTO.
                    if (uploadFileResponse.get("content") != null) {//成功
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onSuccess(uploadFileResponse.get("content"), null);
                        }
                    } else {// 失败回调
                        if (uploadResultHandler != null) {
                            //失败回调
                            uploadResultHandler.onFail(response, null, null);
                        }
                        Log.e(TAG, "上传附件失败");
                    }
                }catch (Exception e) {

                    if (uploadResultHandler != null) {
                        //失败回调
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }

            }
        });
    }

    /**
     * Names-aware plain upload; the response is judged by the same content-key rule as the variant
     * above.
     */
    @Override
    public void upload(final String url, final Context mContext, final List<String> fileNames, final List<File> files, final OAUploadResultHandler<Object> uploadResultHandler) {

        if (files == null || files.size() == 0) {
            return;
        }

        /**
         * 判断network是否可用
         */
        boolean connected = SystemUtils.isNetConnected(mContext);
        if (!connected) {
            if (uploadResultHandler != null && !uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 1,获取okhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = null;
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i=0; i<files.size(); i++) {
            File f = files.get(i);
            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            // Names are paired by position, so fileNames must be at least as long as files; a
            // shorter list throws IndexOutOfBoundsException here, before any request is made or
            // any handler is called.
            requestBodyBuilder.addFormDataPart("file", fileNames.get(i), requestBody);
        }

        //4,创建一个Request
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBodyBuilder.build());

        //添加请求头参数
        Map<String, String> heads = HeaderParamsInits.getInstance(mContext).getHeaderMap();
        if (heads != null && heads.size()>0){
            Set<Map.Entry<String, String>> entries = heads.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }

        Request request = builder.build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: " + e.getMessage());
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    JsonObject uploadFileResponse = GsonUtil.getJsonObject(response.body().string());
                    if (uploadFileResponse.get("content") != null) {//成功
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onSuccess(uploadFileResponse.get("content"), null);
                        }
                    } else {// 失败回调
                        if (uploadResultHandler != null) {
                            //失败回调
                            uploadResultHandler.onFail(response, null, null);
                        }
                        Log.e(TAG, "上传附件失败");
                    }
                }catch (Exception e) {

                    if (uploadResultHandler != null) {
                        //失败回调
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }

            }
        });
    }

    /**
     * Session variant: adds a JSESSIONID cookie and reports through OACommonUploadResultHandler,
     * whose onSuccess receives both the content element and the full parsed response.
     */
    @Override
    public void upload(final String url, final Context mContext, final String jsessionseId, final List<String> fileNames, final List<File> files, final OACommonUploadResultHandler<Object> uploadResultHandler) {

        if (files == null || files.size() == 0) {
            return;
        }

        /**
         * 判断network是否可用
         */
        boolean connected = SystemUtils.isNetConnected(mContext);
        if (!connected) {
            if (uploadResultHandler != null && !uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
                Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // 1,获取okhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = null;
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i=0; i<files.size(); i++) {
            File f = files.get(i);
            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            requestBodyBuilder.addFormDataPart("file", fileNames.get(i), requestBody);
        }

        //4,创建一个Request
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBodyBuilder.build());

        //添加请求头参数
        Map<String, String> heads = HeaderParamsInits.getInstance(mContext).getHeaderMap();
        if (heads != null && heads.size()>0){
            Set<Map.Entry<String, String>> entries = heads.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                builder.addHeader(entry.getKey(),entry.getValue());
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so either one skips the cookie. Because
        // addHeader appends, a Cookie entry in the shared header map would be sent alongside this
        // one.
        if(!TextUtils.isEmpty(jsessionseId)) {

            builder.addHeader("Cookie","JSESSIONID="+jsessionseId);
        }

        Request request = builder.build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure: " + e.getMessage());
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    JsonObject uploadFileResponse = GsonUtil.getJsonObject(response.body().string());
                    // JsonElement.toString gives JSON text, so a numeric 0 yields "0" and matches,
                    // while a string "0" yields the quoted form and counts as failure; a missing
                    // code throws and is caught below.
                    if ("0".equals(uploadFileResponse.get("code").toString())) {//成功
                        if (uploadResultHandler != null) {
                            uploadResultHandler.onSuccess(uploadFileResponse.get("content"), uploadFileResponse);
                        }
                    } else {// 失败回调
                        if (uploadResultHandler != null) {
                            //失败回调
                            uploadResultHandler.onFail(response, null, null);
                        }
                        Log.e(TAG, "上传附件失败");
                    }
                }catch (Exception e) {

                    if (uploadResultHandler != null) {
                        //失败回调
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }

            }
        });
    }

    /**
     * No setup is needed here: each upload builds its own OkHttpClient, so
     * FileUploadUtils.init(Context) has no effect with this implementation.
     */
    @Override
    public void init(Context mContext) {

    }

}
