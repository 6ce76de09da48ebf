/*
 * Uploads picture files to the platform's attachment endpoint in one multipart request and reports
 * the outcome to an UploadResultHandler on the main thread. uploadPics builds the body with one
 * "file" part per file, adds the session headers, and enqueues the call on its own client. deliver
 * then reads status, code and message from the response envelope. Status 1 passes the content and
 * the parsed file list to onSuccess. Status 0 and other statuses go to onFail and onSysFail, with
 * a toast when the handler returns false.
 */
package com.pelnetro.common.http.upload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the platform's file store. The answer is the usual envelope whose content
 * lists the stored files ([{"fileId":..}], in the order sent).
 */
public class FileUploadUtils {
    /**
     * A path relative to the server; CommonConfig.getUrl turns it into the request URL.
     */
    private static final String URL_UPLOAD_PICS = "/tongplatform/common/third-party-extranet/v1/attachment/upload-pics";
    /**
     * A separate client with OkHttp's default timeouts, not the timeouts AppHttpUtils uses.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts the pictures as the multipart parts "file"; the handler runs on the main thread.
     */
    public static void uploadPics(final Activity activity, List<File> files, final UploadResultHandler<Object> handler) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        Request.Builder request = new Request.Builder().url(CommonConfig.getUrl(URL_UPLOAD_PICS)).post(body.build());
        for (Map.Entry<String, String> header : HeaderParamsInits.getInstance(activity).getHeaderMap().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A connection failure passes an empty object, an empty code and the
                        // exception message, which may be null.
                        if (!handler.onSysFail(new JsonObject(), "", e.getMessage())) {
                            ToastUtils.show(activity, R.string.network_error);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JsonObject envelope;
                try {
                    // The whole body text is handed to GsonUtil.getJsonObject; a null result is
                    // treated as a system failure in deliver.
                    envelope = GsonUtil.getJsonObject(response.body() == null ? "" : response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(activity, envelope, handler);
                    }
                });
            }
        });
    }

    private static void deliver(Activity activity, JsonObject envelope, UploadResultHandler<Object> handler) {
        if (envelope == null) {
            // For an unparsable answer, onSysFail receives a null response and an empty code and
            // message.
            if (!handler.onSysFail(null, "", "")) {
                ToastUtils.show(activity, R.string.network_error);
            }
            return;
        }
        int status = JsonObjectGetValueUtils.getInteger(envelope, "status", -1);
        String code = JsonObjectGetValueUtils.getString(envelope, "code", "");
        String message = JsonObjectGetValueUtils.getString(envelope, "message", "");
        if (status == 1) {
            JsonElement content = envelope.get("content");
            // Content that is missing or not an array leaves files null, while onSuccess still
            // receives the raw content. For example, [{"fileId":"a"}] gives one FileResultDTO
            // whose fileId is a.
            List<FileResultDTO> files = content != null && content.isJsonArray()
                    ? GsonUtil.<List<FileResultDTO>>jsonToBean(content, new TypeToken<List<FileResultDTO>>() {
            }.getType()) : null;
            // The boolean that onSuccess returns is ignored, because success has no default
            // handling.
            handler.onSuccess(content, files);
        } else if (status == 0 ? !handler.onFail(envelope, code, message) : !handler.onSysFail(envelope, code, message)) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show(activity, R.string.network_error);
            } else {
                ToastUtils.show(activity, message);
            }
        }
    }
}
