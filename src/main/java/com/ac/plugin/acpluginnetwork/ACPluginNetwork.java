/*
 * Exposes HTTP requests, file uploads and file downloads to page JavaScript, answering each
 * through callbackToJs with a numeric callback id that JavaScript passes as the last parameter.
 * request parses a JSON descriptor, routes it to an OkHttpUtil helper by method and header text,
 * and the shared callbackRequestId field carries the callback id into responseCallback or
 * failureCallback. Uploads run on UploadThread instances kept in uploadMap, and downloads run as
 * OkHttp calls tracked by DownloadInfo entries in downloadMap. Aborting clears an isGoOn flag that
 * the copy loops check before each chunk. Progress reports flow only after uploadOnProgressUpdate
 * or downloadOnProgressUpdate has stored which id to watch and which callback to call, and release
 * stops the latest download and deletes the temp directory.
 */
package com.ac.plugin.acpluginnetwork;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.appcan.engine.plugin.ACPluginBase;
import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;
import com.appcan.engine.ui.browser.webview.PluginReleaseInterface;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginNetwork extends ACPluginBase implements PluginReleaseInterface {
    /**
     * Shared with OkHttpUtil, so requestAbort searching this client's dispatcher can find calls
     * made through that shared client, but not the separate client that download creates.
     */
    private OkHttpClient client = OkHttpUtil.client;
    private Context m_context;
    private String callbackRequestAbortId;
    /**
     * One field serves every request; each result callback writes its own captured id back here
     * immediately before responseCallback or failureCallback reads and clears it.
     */
    private String callbackRequestId;
    private String uploadUrl;
    private String downloadUrl;
    private String filePath;
    private String uploadId;
    private String callbackOnProgressUpdateId;
    private String callbackUploadFileId;
    private String callbackAbortId;
    private String callbackDownloadFileId;
    /**
     * 已下载字节数
     */
    private long downloadTotalBytesWritten;
    /**
     * 下载总字节数
     */
    private long downloadTotalBytesExpectedToWrite;
    /**
     * 下载进度
     */
    private long downloadProgress;
    /**
     * Callback id for download progress reports; set by downloadOnProgressUpdate and read from the
     * OkHttp thread while a download copies data.
     */
    private String download_callbackOnProgressUpdateId;
    /**
     * Id of the download whose progress is reported; one value for the whole plugin, so only one
     * download can be watched at a time.
     */
    private String downloadId;
    private String download_callbackAbortId;
    /**
     * Most recently started download, kept so release can stop it.
     */
    private DownloadInfo downloadInfo;
    /**
     * Maps the JavaScript-chosen upload id to its thread; entries stay after the thread ends, and
     * a repeated id replaces the earlier thread.
     */
    private Map<String, UploadThread> uploadMap = new HashMap<>();
    /**
     * Maps download ids to their progress and cancel state, for downloadAbort and the progress
     * reports.
     */
    private Map<String, DownloadInfo> downloadMap = new HashMap<>();

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * The cast requires that the plugin be created with an ACBrowserActivity; registering this
     * object as the release interface is what lets release run when the page is torn down.
     */
    public ACPluginNetwork(Context context, EBrowserView view) {
        super((ACBrowserActivity) context, view);
        m_context = context;
        mContext.setPluginReleaseInterface(this);
    }

    /**
     * Expects params[0] as a JSON object with id, url, data, header and method, and an optional
     * params[1] callback id; the callback is answered once, from whichever of the result paths
     * runs.
     */
    public void request(String[] params) {
        Log.i("----request-----", "----request-----");
        Log.i("----params-----", "----params-----" + params.length);
        Log.i("----params[0]-----", "----params[0]-----" + params[0]);
        if (null != params && params.length >= 1) {
            String info = params[0];
            if (params.length == 2) {
                callbackRequestId = params[1];
            }
            // Captured as a final copy because callbackRequestId is overwritten by every later
            // request; each callback restores this value, so overlapping requests answer their own
            // JavaScript callbacks as long as their callbacks are not delivered at the same time.
            final String cbId = params.length == 2 ? params[1] : null;
            try {
                JSONObject jsonObject = new JSONObject(info);
                String id = jsonObject.optString("id");
                final String url = jsonObject.optString("url");
                JSONObject data = jsonObject.optJSONObject("data");
                Log.i("----params--data---", "----params---data--" + data);
                JSONObject header = jsonObject.optJSONObject("header");
                String method = jsonObject.optString("method");
                // optString yields "" for a missing key, so a descriptor without method, such as
                // {"url":"..."}, is sent as GET.
                if ("".equals(method) || method == null) {
                    method = "GET";
                }
                Log.i("----params--header---", "----params---header--" + header);
                Log.i("----params--method---", "----params---method--" + method);

                // The comparison is exact, so a method of "get" or "POST" both take the
                // header-based branch below.
                if ("GET".equals(method)) {

                    OkHttpUtil.getAsycRequest(m_context, data, id, url, new ResultCallback() {
                        @Override
                        public void onResponse(Object result, String statusCode, String header) {
                            callbackRequestId = cbId;
                            responseCallback(result, statusCode, header);
                        }

                        @Override
                        public void onFailure(Exception e, ResultCallback resultCallback) {
                            Log.i("请求失败", "请求失败" + e.toString());
                            callbackRequestId = cbId;
                            failureCallback(e.toString(), resultCallback);
                        }
                    });

                } else {
                    // The whole header object is searched as text, so
                    // {"Content-Type":"application/json"} selects the JSON post. The checks are
                    // independent: text containing both words sends both posts, and text
                    // containing neither ends in the error callback.
                    String headerStr = header == null ? "" : header.toString();
                    if (headerStr.contains("json")) {
                        OkHttpUtil.postAsycRequest_Json(m_context, data, id, header, url, new ResultCallback() {
                            @Override
                            public void onResponse(Object result, String statusCode, String header) {
                                callbackRequestId = cbId;
                                responseCallback(result, statusCode, header);
                            }

                            @Override
                            public void onFailure(Exception e, ResultCallback resultCallback) {
                                Log.i("请求失败", "请求失败" + e.getMessage());
                                callbackRequestId = cbId;
                                failureCallback(e.toString(), resultCallback);
                            }
                        });
                    }
                    if (headerStr.contains("form")) {
                        OkHttpUtil.postAsyRequest_Form(m_context, data, id, header, url, new ResultCallback() {
                            @Override
                            public void onResponse(Object result, String statusCode, String header) {
                                callbackRequestId = cbId;
                                responseCallback(result, statusCode, header);
                            }

                            @Override
                            public void onFailure(Exception e, ResultCallback resultCallback) {
                                Log.i("请求失败", "请求失败" + e.getMessage());
                                callbackRequestId = cbId;
                                failureCallback(e.toString(), resultCallback);
                            }
                        });
                    }
                    if (!headerStr.contains("json") && !headerStr.contains("form")) {
                        errorCallback(0, 0, "error params!");
                    }
                }
            } catch (JSONException e) {
                Log.i("request", e.getMessage());
                // A malformed descriptor only shows a toast; no JavaScript callback is made for
                // it.
                Toast.makeText(m_context, "request_json_format_error", Toast.LENGTH_SHORT).show();
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * Reports every transport failure with statusCode "-1" and the fixed text 请求超时 (request timed
     * out) as data, keeping the exception text in error. The callback fires only while
     * callbackRequestId is set and clears it afterwards, so a second report for the same id is
     * dropped.
     */
    private void failureCallback(String err, ResultCallback resultCallback) {
        Toast.makeText(m_context, "请求失败", Toast.LENGTH_LONG).show();
        JSONObject result = new JSONObject();
        try {
            result.put("data", "请求超时");
            result.put("statusCode", "-1");
            result.put("header", "");
            result.put("error", err);

            if (callbackRequestId != null) {
                // In this class, progress reports pass true as the second argument and final
                // results pass false.
                callbackToJs(Integer.parseInt(callbackRequestId), false, -1, result);
                Log.i("---callbackRequestId---", "-----callbackRequestId----" + callbackRequestId);
                callbackRequestId = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any status string beginning with "20" counts as success, so "200" and "204" both return
     * data, while "301" or "404" take the error branch with the body text in errorMessage.
     */
    private void responseCallback(Object resultCallback, String statusCode, String header) {
        String responseStr = resultCallback.toString();
        Log.i("--responseStr--", "---responseStr--" + responseStr);
        JSONObject result = new JSONObject();
        try {
            result.put("statusCode", statusCode);
            result.put("header", header);
            if (statusCode.startsWith("20")) {

                if (callbackRequestId != null) {
                    Object data;
                    try {
                        // A body that parses as a JSON object is returned as an object; anything
                        // else, for example a JSON array such as "[1,2]" or plain text, is
                        // returned as the raw string.
                        data = new JSONObject(responseStr);
                    } catch (JSONException e) {
                        data = responseStr;
                    }
                    result.put("data", data);
                    callbackToJs(Integer.parseInt(callbackRequestId), false, 0, result);
                    Log.i("---callbackRequestId---", "-----callbackRequestId----" + callbackRequestId);
                    callbackRequestId = null;
                }
            } else {
                if (callbackRequestId != null) {
                    result.put("errorMessage", resultCallback.toString());
                    callbackToJs(Integer.parseInt(callbackRequestId), false, -1, result);
                    Log.i("---callbackRequestId---", "-----callbackRequestId----" + callbackRequestId);
                    callbackRequestId = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every queued or running call on the shared client whose request tag equals
     * params[0], returning 成功 (success) if at least one matched, 失败 (failure) if none did, and
     * null after the error callback for empty params.
     */
    public String requestAbort(String[] params) {
        Log.i("----requestAbort-----", "----requestAbort-----");
        Log.i("-----requestAbort---", "----requestAbort-----" + params.length);
        String string = "失败";
        if (null != params && params.length >= 1) {
            String id = params[0];
            if (params.length == 2) {
                callbackRequestAbortId = params[1];
            }
            callbackRequestAbortId = id;
            Log.i("----requestAbort---id--", "----requestAbort--id---" + id);
            // Queued calls are checked before running ones; a call is in only one of the two
            // lists, so each match is cancelled once.
            for (Call call : client.dispatcher().queuedCalls()) {
                if (id.equals(call.request().tag())) {
                    Log.i("---requestAbort-tag--", "----requestAbort--tag---" + call.request().tag());
                    call.cancel();
                    string = "成功";
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (id.equals(call.request().tag())) {
                    Log.i("---requestAbort-tag--", "----requestAbort222--tag---" + call.request().tag());
                    call.cancel();
                    string = "成功";
                }
            }

            return string;
        } else {
            errorCallback(0, 0, "error params!");
        }
        return null;
    }

    /**
     * 上传文件
     */

    public void uploadFile(String[] params) {
        Log.i("----uploadFile-----", "----uploadFile-----");
        Log.i("-----params---", "----uploadFile-----" + params.length);
        Log.i("-----params[0]---", "----params[0]-----" + params[0]);
        if (null != params && params.length >= 1) {
            String str = params[0];
            // Set before the thread is built because UploadThread copies this id, uploadUrl and
            // filePath in its field initializers; a later uploadFile call then changes the plugin
            // fields without affecting a thread already running.
            callbackUploadFileId = params.length == 2 ? params[1] : null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                String id = jsonObject.optString("id");
                Log.i("----upload-----", "----upload--id---" + id);
                uploadUrl = jsonObject.optString("url");
                filePath = jsonObject.optString("filePath");
                Log.i("----url-----", "----url-----" + uploadUrl);
                Log.i("----filePath-----", "----filePath-----" + filePath);
                String name = jsonObject.optString("name");
                String header = jsonObject.optString("header");
                String formData = jsonObject.optString("formData");
                Log.i("----name-----", "----name-----" + name);
                Log.i("----header-----", "----header-----" + header);
                Log.i("----formData-----", "----formData-----" + formData);
                UploadThread uploadThread = new UploadThread();
                // The thread is registered before it starts so that uploadAbort and the progress
                // lookup can find it by id from the first chunk on.
                uploadMap.put(id, uploadThread);
                uploadThread.start();
            } catch (JSONException e) {
                Log.i("uploadFile", e.getMessage());
                Toast.makeText(m_context, "cor_uploadFile_json_format_error", Toast.LENGTH_SHORT).show();
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * Returns the current time in milliseconds as text, for example "1700000000000"; two calls in
     * the same millisecond return the same id.
     */
    public String create(String[] params) {
        Log.i("----create-----", "----create-----");
        Log.i("----create-params---", "--create--params-----" + params.length);
        String uploadId = String.valueOf(System.currentTimeMillis());
        Log.i("----create--id---", "----create---id--" + uploadId);
        return uploadId;
    }

    /**
     * 上传进度被监听
     */
    public void uploadOnProgressUpdate(String[] params) {
        Log.i("----ProgressUpdate-----", "----onProgressUpdate-----");
        Log.i("----ProgressUpdate-----", "----onProgressUpdate---params--" + params.length);
        // params[0] is the upload id to watch and params[1] the callback id; with only one
        // parameter the upload id also serves as the callback id.
        if (null != params && params.length >= 1) {
            String id = params[0];
            callbackOnProgressUpdateId = params[0];
            if (params.length == 2) {
                callbackOnProgressUpdateId = params[1];
            }
            // Read by every running UploadThread, which all report the progress of the thread
            // stored under this id.
            uploadId = id;
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * 中断一次上传
     */
    public String uploadAbort(String[] params) {
        Log.i("----uploadAbort-----", "----uploadAbort-----");
        Log.i("----upAbort--params---", "----uploadAbort---params--" + params.length);
        if (null != params && params.length >= 1) {
            String id = params[0];
            if (params.length == 2) {
                callbackAbortId = params[1];
            }
            callbackAbortId = id;
            // The upload id must have been registered by uploadFile; cancelling only clears the
            // thread's flag, and the thread stops at its next chunk check.
            UploadThread thread = uploadMap.get(id);
            thread.cancel();
            // cancel has just cleared isGoOn on this same thread, so the returned state is 成功
            // (success).
            String state = thread.isGoOn ? "失败" : "成功";
            Log.i("----isGoOn-----", "----isGoOn-----" + thread.isGoOn);
            return state;
        } else {
            errorCallback(0, 0, "error params!");
        }
        return null;
    }

    /**
     * 下载文件
     */
    public void downloadFile(String[] params) {
        Log.i("----downloadFile-----", "----downloadFile-----");
        Log.i("-----params---", "----uploadFile-----" + params.length);
        Log.i("-----params[0]---", "----params[0]-----" + params[0]);
        // params[0] is a JSON object with id, url and header, and the optional params[1] is the
        // callback for the final result.
        if (null != params && params.length >= 1) {
            String str = params[0];
            callbackDownloadFileId = params.length == 2 ? params[1] : null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                String id = jsonObject.optString("id");
                Log.i("----download---id--", "----download--id---" + id);
                downloadUrl = jsonObject.optString("url");
                Log.i("----download---url--", "----download--url---" + downloadUrl);
                String downloadHeader = jsonObject.optString("header");
                Log.i("----header-----", "----header-----" + downloadHeader);
                download(downloadUrl, id);
            } catch (JSONException e) {
                Log.i("uploadFile", e.getMessage());
                Toast.makeText(m_context, "cor_uploadFile_json_format_error", Toast.LENGTH_SHORT).show();
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * 下载文件
     */
    public void download(String url, String id) {
        Log.i("--ddddddd-----", "-down---ddddddd-----");
        // Each download gets its own state object; it is also stored in the downloadInfo field so
        // that release can stop the latest download, and in downloadMap so that abort and progress
        // reports can find it by id.
        final DownloadInfo downloadInfo = new DownloadInfo();
        this.downloadInfo = downloadInfo;
        // A local copy, so a later downloadFile call that replaces the field does not redirect
        // this download's final callback.
        final String callbackDownloadFileId = this.callbackDownloadFileId;
        downloadInfo.id = id;
        downloadMap.put(id, downloadInfo);
        // Toasts go through mHandler so they are shown from the handler's thread rather than from
        // OkHttp's callback thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(m_context, "开始下载文件", Toast.LENGTH_LONG).show();
            }
        }, 1);
        // A separate client is used, so requestAbort cannot find this call; downloads are stopped
        // only through the isGoOn flag.
        new OkHttpClient().newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context, "下载文件失败", Toast.LENGTH_LONG).show();
                    }
                }, 1);
                if (callbackDownloadFileId != null) {
                    callbackToJs(Integer.parseInt(callbackDownloadFileId), false, -1, "下载文件失败");
                    Log.i("---callbackDownloaId---", "-----callbackDownloadFileId----" + callbackDownloadFileId);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                // contentLength is -1 when the server sends no length; it is stored as it is and
                // used as the divisor for progress.
                long contentLength = response.body().contentLength();
                downloadInfo.downloadTotalBytesExpectedToWrite = contentLength;
                // mkdir creates only the last directory level, which is enough here because the
                // external storage root already exists.
                String tempFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACNetworkTemp/";
                File tempDir = new File(tempFileDir);
                if (!tempDir.exists()) {
                    tempDir.mkdir();
                }
                Log.i("--down111111-----", "-down111111-----");
                // getFileType always returns "pdf", so every file is named like
                // TEMP_FILE_1700000000000.pdf whatever the URL points to.
                String tempFileName = "TEMP_FILE_" + getTimestamp() + "." + getFileType(url);
                final File file = new File(tempDir, tempFileName);
                String tempFilePath = tempFileDir + tempFileName;
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[2 * 1024 * 1024];
                    int len = -1;
                    while ((len = is.read(buf)) != -1) {
                        Log.i("--down--isGoOn-----", "-down---isGoOn-----" + downloadInfo.isGoOn);
                        // The flag is checked after each read and before the write, so an abort
                        // stops the copy within one chunk and leaves a partial file in the temp
                        // directory.
                        if (!downloadInfo.isGoOn) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        downloadInfo.downloadTotalBytesWritten += len;
                        // Worked example: 3145728 bytes written of 10485760 gives 3145728 /
                        // 10485760 × 100 = 30 after the cast.
                        downloadInfo.downloadProgress = (int) (downloadInfo.downloadTotalBytesWritten * 1.0f / contentLength * 100);
                        Log.i("--downloadProgress-----", "-downloadProgress-----" + downloadInfo.downloadProgress);
                        // Reports go to the download named by downloadId, looked up in
                        // downloadMap, and not necessarily the one copying here; with two
                        // downloads running, chunks of either one send the watched download's
                        // numbers.
                        if (downloadId != null) {
                            try {
                                DownloadInfo downloadInfo = downloadMap.get(downloadId);
                                JSONObject result = new JSONObject();
                                result.put("progress", downloadInfo.downloadProgress);
                                result.put("totalBytesWritten", downloadInfo.downloadTotalBytesWritten);
                                result.put("totalBytesExpectedToWrite", downloadInfo.downloadTotalBytesExpectedToWrite);
                                result.put("id", downloadId);
                                if (download_callbackOnProgressUpdateId != null) {
                                    Log.i("--11111-----", "-111111-----");
                                    callbackToJs(Integer.parseInt(download_callbackOnProgressUpdateId), true, 0, result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // A read or write failure is reported through the same failure path as a
                    // connection error; the finally block still closes the streams before the
                    // return takes effect.
                    onFailure(call, e);
                    return;
                } finally {
                    fos.close();
                    is.close();
                    response.body().close();
                }
                // The final callback fires only when the download was not aborted, and it fires
                // whatever the HTTP status, which JavaScript receives as statusCode alongside the
                // temp file path.
                if (downloadInfo.isGoOn) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("tempFilePath", tempFilePath);
                        result.put("statusCode", response.code());
                        if (callbackDownloadFileId != null) {
                            Log.i("---calbackDownloadId---", "-----callbackDownloadFileId----" + callbackDownloadFileId);
                            Log.i("----realeaslback--", "----realease---calback--");
                            callbackToJs(Integer.parseInt(callbackDownloadFileId), false, 0, result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The flag chooses between the finished and cancelled messages; a download
                        // aborted after its last chunk still shows the cancelled message.
                        if (downloadInfo.isGoOn) {
                            Toast.makeText(m_context, "下载文件成功", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(m_context, "取消下载成功", Toast.LENGTH_LONG).show();
                        }

                    }
                }, 1);
            }
        });
    }

    /**
     * 上传线程，可通过cancel()放弃上传
     */
    private class UploadThread extends Thread {

        public boolean isGoOn = true;
        /**
         * 文件总长度
         */
        public int fileLength;
        /**
         * 当前已上传的长度
         */
        public volatile int currLength;
        /**
         * 上传进度
         */
        public int progress;
        /**
         * Copied when the thread object is built, so these values belong to the uploadFile call
         * that created it.
         */
        private final String uploadUrl = ACPluginNetwork.this.uploadUrl;
        private final String filePath = ACPluginNetwork.this.filePath;
        private String callbackUploadFileId = ACPluginNetwork.this.callbackUploadFileId;

        @Override
        public void run() {
            try {
                File file = null;
                try {
                    file = new File(filePath);
                    try {
                        // If the size cannot be read, fileLength stays 0 and the upload still
                        // proceeds, with progress computed against zero.
                        fileLength = (int) FileUtil.getFileSize(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                HttpURLConnection conn = null;
                DataOutputStream ds = null;
                FileInputStream fis = null;
                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(m_context, "开始上传文件", Toast.LENGTH_LONG).show();
                        }
                    }, 1);
                    URL uri = new URL(uploadUrl);
                    Log.i("---filePath---", "-----filePath----" + filePath);
                    conn = (HttpURLConnection) uri.openConnection();
                    // 分块传输，防止手机因为内存不足崩溃
                    conn.setChunkedStreamingMode(128 * 1024);// 128K
                    // 允许输入流
                    conn.setDoInput(true);
                    // 允许输出流
                    conn.setDoOutput(true);
                    // 不允许使用缓存
                    conn.setUseCaches(false);
                    // 使用POST方式
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    // 设置边界
                    String BOUNDARY = "******";
                    // 设置内容类型
                    conn.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + BOUNDARY);
                    ds = new DataOutputStream(conn.getOutputStream());
                    // The body is one multipart part: opening boundary, Content-Disposition, a
                    // blank line, the raw file bytes, then CRLF and the closing boundary written
                    // after the loop.
                    ds.writeBytes("--" + BOUNDARY + "\r\n");
                /*
                 * 这里重点注意：
                 * name里面的值为服务器端需要key只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */
                    ds.write(("Content-Disposition: form-data; " + "name=\"img\"; "
                            + "filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"\r\n").getBytes("UTF-8"));
                    ds.writeBytes("\r\n");
                    Log.i("---1111---", "-----111----");
                    fis = new FileInputStream(filePath);
                    byte[] buffer = new byte[1024 * 100]; // 100k

                    int count = 0;
                    Log.i("---222---", "-----222----");
                    // Worked example for a 256000-byte file read in 102400-byte chunks: currLength
                    // goes 102400, 204800, 256000 and progress 40, 80, 100; progress is updated
                    // before the chunk is written.
                    while ((count = fis.read(buffer)) != -1) {
                        Log.i("---isGoOn-w--", "-----isGoOn--w--" + isGoOn);
                        if (!isGoOn) {
                            break;
                        }
                        currLength += count;
                        progress = (int) ((currLength / (float) fileLength) * 100);
                        Log.i("---333---", "-----333----");
                        Log.i("--w-currLength---", "---w--currLength----" + currLength);
                        // Progress is reported for the upload registered under uploadId, not for
                        // this thread, using that thread's current numbers from uploadMap.
                        if (uploadId != null) {
                            try {
                                JSONObject result = new JSONObject();
                                Log.i("----ProgressUpdate----", "----onProgressUpdate--id---" + ACPluginNetwork.this.uploadId);
                                UploadThread uploadInfo = uploadMap.get(uploadId);
                                Log.i("----Progress--p-----", "----onProgress-----" + uploadInfo.progress + "----" + uploadInfo.currLength + "----" + uploadInfo.currLength);
                                result.put("progress", uploadInfo.progress);
                                result.put("totalBytesSent", uploadInfo.currLength);
                                result.put("totalBytesExpectedToSend", uploadInfo.fileLength);
                                result.put("id", uploadId);
                                if (callbackOnProgressUpdateId != null) {
                                    callbackToJs(Integer.parseInt(callbackOnProgressUpdateId), true, 0, result);
                                    Log.i("---callbackProId---", "-----callbackOnProgressUpdateId----" + callbackOnProgressUpdateId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ds.write(buffer, 0, count);
                    }
                    Log.i("---444---", "-----444----");
                    fis.close();
                    // A cancelled upload returns before the closing boundary is written; the
                    // finally block then disconnects, so the server receives an unterminated body
                    // and no JavaScript callback is made.
                    if (!isGoOn) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_context, "取消上传成功", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    ds.writeBytes("\r\n");
                    ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");

                    ds.flush();

                    // 取得Response内容
                    if (conn.getResponseCode() == 200) {
                        Log.i("---555---", "-----555----");
                        InputStream is = conn.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is, "utf-8");
                        BufferedReader bufferedReader = new BufferedReader(isr);
                        // Only the first line of the response is read, and it must be a JSON
                        // object: if parsing it throws, the exception escapes the inner try and
                        // the general catch below reports 上传失败 (upload failed) to JavaScript.
                        String result1 = bufferedReader.readLine();
                        Log.i("con--result", "---result---" + result1);
                        ds.close();
                        is.close();

                        if (isGoOn) {
                            JSONObject dataJson = new JSONObject(result1);
                            try {
                                JSONObject result = new JSONObject();
                                result.put("data", dataJson);
                                result.put("statusCode", conn.getResponseCode());
                                if (callbackUploadFileId != null) {
                                    callbackToJs(Integer.parseInt(callbackUploadFileId), false, 0, result);
                                    Log.i("---callbackUploadId---", "-----callbackUploadFileId----" + callbackUploadFileId);
                                    // Cleared after the single success callback so no later path
                                    // in this run can answer the same callback again.
                                    callbackUploadFileId = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isGoOn) {
                                    Toast.makeText(m_context, "取消上传成功", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 1);

                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(m_context, "上传失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        if (callbackUploadFileId != null) {
                            callbackToJs(Integer.parseInt(callbackUploadFileId), false, -1, "上传失败");
                            Log.i("---callbackUploaId---", "-----callbackUploadFileId----" + callbackUploadFileId);
                            callbackUploadFileId = null;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callbackUploadFileId != null) {
                        callbackToJs(Integer.parseInt(callbackUploadFileId), false, -1, "上传失败");
                        callbackUploadFileId = null;
                    }
                } finally {
                    // Runs on every path, including the cancel return; ds and fis may already be
                    // closed here, which closeQuietly tolerates.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    closeQuietly(ds);
                    closeQuietly(fis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void cancel() {
            // Polled by run before each chunk; it has no effect once the chunk loop has finished.
            isGoOn = false;
        }
    }

    /**
     * Closes a stream that may be null, logging rather than throwing an IOException so that one
     * failed close does not stop the next.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        // Only the download stored last in downloadInfo is flagged; earlier downloads in
        // downloadMap keep running.
        if (downloadInfo != null) {
            downloadInfo.isGoOn = false;
        }
        // Deletes the whole temp directory, so temp file paths already handed to JavaScript no
        // longer exist after release.
        FileUtil.delete(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACNetworkTemp/");
        Log.i("----realease--net---", "----realease---net--");
    }


    /**
     * 监听下载进度
     */
    public void downloadOnProgressUpdate(String[] params) {
        Log.i("---down-Progress-----", "---down-onProgress-----");
        Log.i("----down--Progress-----", "----downProgressUpdate---params--" + params.length);
        // Mirrors uploadOnProgressUpdate: params[0] is the download id to watch and params[1] the
        // callback, with the id standing in as the callback when it is the only parameter.
        if (null != params && params.length >= 1) {
            String id = params[0];
            download_callbackOnProgressUpdateId = params[0];
            if (params.length == 2) {
                download_callbackOnProgressUpdateId = params[1];
            }
            downloadId = id;
            Log.i("----down--Progress----", "---down-onProgressUpdate--id---" + id);
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * Clears the flag of the download registered under params[0]; its copy loop stops at the next
     * chunk and skips the final result callback.
     */
    public String downloadAbort(String[] params) {
        Log.i("---down-abort-----", "--down--abort-----");
        Log.i("---downabort--params---", "---down-abort---params--" + params.length);
        if (null != params && params.length >= 1) {
            String id = params[0];
            if (params.length == 2) {
                download_callbackAbortId = params[1];
            }
            download_callbackAbortId = id;
            DownloadInfo downloadInfo = downloadMap.get(id);
            downloadInfo.isGoOn = false;
            // The flag was set false on the line above, so the returned state is 成功 (success).
            String state = downloadInfo.isGoOn ? "失败" : "成功";
            Log.i("--abort--isGoOn-----", "--abort--isGoOn-----" + downloadInfo.isGoOn);
            return state;
        } else {
            errorCallback(0, 0, "error params!");
        }
        return null;
    }

    /**
     * 自动生成时间戳
     */
    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 获取文件类型，固定为pdf
     */
    private String getFileType(String url) {
        // The last path segment is only logged; the returned type is the constant "pdf".
        String tempStr = url.substring(url.lastIndexOf("/") + 1);
        String fileType = "pdf";
        Log.i("---tempStr---", "---tempStr---" + tempStr);
        Log.i("---fileType---", "---fileType---" + fileType);
        return fileType;
    }

    /**
     * Per-download state; isGoOn is written by abort or release and read by the OkHttp callback
     * thread between chunks.
     */
    private class DownloadInfo {

        public String id;
        public boolean isGoOn = true;
        /**
         * 已下载字节数
         */
        public long downloadTotalBytesWritten;
        /**
         * 下载总字节数
         */
        public long downloadTotalBytesExpectedToWrite;
        /**
         * 下载进度
         */
        public long downloadProgress;
    }

    @Override
    protected boolean clean() {
        return false;
    }
}
