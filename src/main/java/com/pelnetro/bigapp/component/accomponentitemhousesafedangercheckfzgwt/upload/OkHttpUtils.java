/*
 * Sends files or raw bytes to a server as multipart form POST requests through OkHttp and reports
 * each outcome to an UploadResultHandler. The compressing overloads first shrink images with
 * Luban, then pass each compressed file on its own to the matching upload method, so one input
 * list can produce several requests and several handler callbacks. The sending methods share one
 * sequence: check connectivity, build a client and multipart body, copy the shared headers from
 * HeaderParamsInits, enqueue the call, and parse the JSON reply on OkHttp's callback thread. Most
 * replies are read through a boolean "result" and a "jsonString" id string; the six-argument
 * uploadByte reads an integer "status" instead.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.common.R;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
 * Description: Uploads files to the server as multipart requests.
 */
public class OkHttpUtils implements IFileUpload {

  public static final String TAG = "OkHttpUtils";

  @Override
  public void init(Context context) {

  }

  @Override
  public void upload(String url, Context context, List<File> fileList,
      UploadResultHandler<Object> uploadResultHandler) {

  }

  @Override
  public void upload(String url, Context context, List<File> fileList,
      Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {

  }

  @Override
  public void uploadWithCompress(String url, Context context, List<File> fileList,
      UploadResultHandler<Object> uploadResultHandler) {

  }

  @Override
  public void uploadWithCompress(String url, Context context, List<File> fileList,
      Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {

  }

  /**
   * Fixes the media type to application/octet-stream and delegates to the nine-argument
   * uploadByte. That method also sends the unid, the logged-in user id, belongTo and file_type
   * fields alongside the bytes.
   */
  public void uploadByteFile(String fileName, String unid, String belongTo, String fileType,
      String url, Context context, byte[] fileStream,
      UploadResultHandler<Object> uploadResultHandler) {
    uploadByte(fileName, unid, belongTo, fileType, url, context, fileStream,
        "application/octet-stream", uploadResultHandler);
  }

  /**
   * Each compressed result is uploaded separately through upload(url, context, params, fileList,
   * handler). A batch of three images can therefore reach the handler as three independent
   * successes or failures rather than one combined result.
   */
  @Override
  public void uploadWithCompress(final String url, final Context context,
      final UploadFileParams params,
      List<File> fileList, final UploadResultHandler<Object> uploadResultHandler) {
    // A null or empty list returns without calling the handler, so the caller gets no callback at
    // all in that case.
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    // Luban is given path strings, so each File is converted to its absolute path before loading.
    final List<String> imgPathList = new ArrayList<>();
    for (File file : fileList) {
      imgPathList.add(file.getAbsolutePath());
    }
    // ignoreBy(100) is Luban's size threshold in kilobytes; images at or below it are passed
    // through uncompressed instead of being re-encoded.
    Luban.with(context)
        .load(imgPathList)
        .ignoreBy(100)
        .setCompressListener(new OnCompressListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(File file) {
            // The log divides by 1000 with integer division, so a 245,760-byte result logs as
            // 245K.
            long fileSize0 = file.length();
            String path = file.getPath();
            String fileSizeStr = FileUtil.getFileSize(file.getPath());
            Log.e("test", "压缩后图片:" + fileSize0 / 1000 + "K");
            // This new single-element list shadows the fileList parameter, so each upload call
            // carries exactly one compressed file.
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            upload(url, context, params, fileList, uploadResultHandler);
          }

          @Override
          public void onError(Throwable e) {
            // A compression error is reported with the throwable and its message, and no request
            // is sent for that image.
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(e, null, e.getMessage());
            }
          }
        }).launch();
  }

  /**
   * Works like the overload above but also passes a name for each file. The names list must have
   * at least as many entries as there are compression callbacks.
   */
  @Override
  public void uploadWithCompress(final String url, final Context context,
      final UploadFileParams params, List<String> fileNames, List<File> fileList,
      final UploadResultHandler<Object> uploadResultHandler) {
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    final List<String> imgPathList = new ArrayList<>();
    for (File file : fileList) {
      imgPathList.add(file.getAbsolutePath());
    }
    // Same compression flow as above. Each compressed file is sent with the name at its original
    // position in fileNames.
    Luban.with(context)
        .load(imgPathList)
        .ignoreBy(100)
        .setCompressListener(new OnCompressListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(File file) {
            long fileSize0 = file.length();
            String path = file.getPath();
            String fileSizeStr = FileUtil.getFileSize(file.getPath());
            Log.e("test", "压缩后图片:" + fileSize0 / 1000 + "K");
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            List<String> names = new ArrayList<>();
            // nameIndex advances once per callback, whether it succeeds or fails, so the Nth
            // callback takes the Nth name. This pairing relies on Luban reporting results in load
            // order. Example with three files where the second fails: success uses name 0, the
            // error moves the index to 2, and the last success uses name 2.
            names.add(fileNames.get(nameIndex++));
            upload(url, context, params, names, fileList, uploadResultHandler);
          }

          @Override
          public void onError(Throwable e) {
            // A failed image still uses up its name, so the images after it stay paired with their
            // own names.
            nameIndex++;
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(e, null, e.getMessage());
            }
          }

          // This counter is a field of the anonymous listener and starts at 0. Each call to this
          // method creates a new listener, so separate calls never share a counter.
          private int nameIndex;
        }).launch();
  }

  /**
   * 普通附件上传
   *
   * @param url 请求地址
   * @param context 上下文
   * @param params 上传参数
   */
  public void upload(String url, Context context, UploadFileParams params, List<File> fileList,
      final UploadResultHandler<Object> uploadResultHandler) {
    // Like the other methods, this returns silently on an empty list, while the offline branch
    // below does notify the handler.
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    // When offline, the handler's onSysFail runs first. A false return means the handler did not
    // deal with the message itself, and only then is the network_error toast shown on the caller's
    // thread.
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }

    // A new client is built for each call, with a 10 s connect timeout and 30 s read and write
    // timeouts. uploadStream, uploadAutograph and both uploadByte methods use a default client
    // instead.
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
        .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
        .build();
    MultipartBody.Builder builder = new MultipartBody.Builder()
        .setType(MultipartBody.FORM);
    for (File file : fileList) {
      RequestBody body = RequestBody.create(MediaType.parse("image/*"),
          file);
      builder.addFormDataPart("file", file.getName(), body);
    }

    // The three metadata fields are read from params, so params must be non-null even though only
    // the list is checked above.
    builder.addFormDataPart("belongTo", params.getBelongTo());
    builder.addFormDataPart("file_type", params.getFile_type());
    builder.addFormDataPart("file_creator", params.getFile_creator());

    Request.Builder requestBuilder = new Request.Builder()
        .url(url)
        .post(builder.build());
    // Headers are copied one by one from the shared HeaderParamsInits map. OkHttp's addHeader
    // appends rather than replaces, so any header already on the builder would be sent twice.
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    // enqueue returns immediately. Both callbacks below run later on an OkHttp worker thread, so
    // the handler's methods are invoked off the main thread.
    call.enqueue(new Callback() {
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
          // The body is read once into a string; OkHttp closes the body after string(), so it
          // cannot be read again.
          JsonObject jsonObject = GsonUtil
              .getJsonObject(response.body().string());
          // Success requires "result" to be true. The "jsonString" value is then passed as the
          // second onSuccess argument.
          if (jsonObject.get("result").getAsBoolean()) {
            String fileIds = jsonObject.get("jsonString").getAsString();
            if (uploadResultHandler != null) {
              uploadResultHandler.onSuccess(jsonObject, fileIds);
            }
          } else {
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(response, null, null);
            }
            Log.e(TAG, "上传附件失败");
          }
        } catch (Exception e) {
          // A missing field, a non-boolean result or a body that is not JSON throws here. The
          // handler then receives the same onFail(response, null, null) as a false result.
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * 普通附件上传
   *
   * @param url 请求地址
   * @param context 上下文
   * @param params 上传参数
   */
  public void upload(String url, Context context, UploadFileParams params, List<String> names,
      List<File> fileList, final UploadResultHandler<Object> uploadResultHandler) {
    // names.get(i) is read for each file, so names must be at least as long as fileList, and each
    // file is sent under the name at its own index.
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }

    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
        .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
        .build();
    MultipartBody.Builder builder = new MultipartBody.Builder()
        .setType(MultipartBody.FORM);
    String fileSuffix = "";
    String fileName = "";
    for (int i = 0; i < fileList.size(); i++) {
      RequestBody body = RequestBody.create(MediaType.parse("image/*"),
          fileList.get(i));

      // 插入附件
      builder.addFormDataPart("file", names.get(i), body);

      // For a name without a dot, lastIndexOf returns -1, so substring starts at 0 and fileSuffix
      // becomes the whole name.
      int suffixPos = names.get(i).lastIndexOf(".");
      fileSuffix = names.get(i).substring(suffixPos + 1, names.get(i).length());
      // After the loop fileName holds only the last name. With names ["a.jpg", "b.png"], the
      // single "fileName" field below is sent as "b.png".
      fileName = names.get(i);
    }
    // The token comes from params and userunid from the session's login info. Both must be
    // available before this method is called.
    builder.addFormDataPart("token", params.getToken());
    builder.addFormDataPart("userunid",
        AppSessionUtils.getInstance().getLoginInfo(context).getUserId());

    // Besides the fixed "fn" value, this request repeats the belongTo, file_type and file_creator
    // fields sent by the shorter upload overload.
    builder.addFormDataPart("fn", "uploadFile");
    builder.addFormDataPart("belongTo", params.getBelongTo());
    builder.addFormDataPart("file_type", params.getFile_type());
    builder.addFormDataPart("fileName", fileName);
    builder.addFormDataPart("file_creator", params.getFile_creator());

    Request.Builder requestBuilder = new Request.Builder()
        .url(url)
        .post(builder.build());
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {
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
          // The reply format and error routing match the upload overload above: a true "result"
          // with "jsonString" succeeds, and anything else ends in onFail(response, null, null).
          JsonObject jsonObject = GsonUtil.getJsonObject(response.body().string());
          if (jsonObject.get("result").getAsBoolean()) {
            String fileIds = jsonObject.get("jsonString").getAsString();
            if (uploadResultHandler != null) {
              uploadResultHandler.onSuccess(jsonObject, fileIds);
            }
          } else {
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(response, null, null);
            }
            Log.e(TAG, "上传附件失败");
          }
        } catch (Exception e) {
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * 流方式上传文件
   *
   * @param url 请求地址
   * @param context 上下文
   * @param params 上传参数
   */
  public void uploadStream(String url, Context context, UploadFileParams params, List<File> fileList,
      final UploadResultHandler<Object> uploadResultHandler) {
    // The flow matches the upload overload above except for two differences: a default
    // OkHttpClient without custom timeouts, and the part name for each file.
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }

    OkHttpClient client = new OkHttpClient();
    MultipartBody.Builder builder = new MultipartBody.Builder()
        .setType(MultipartBody.FORM);
    // Each file part takes params.getFileName(), so when several files are passed they all share
    // that one name.
    for (File file : fileList) {
      RequestBody body = RequestBody.create(MediaType.parse("image/*"),
          file);
     builder.addFormDataPart("file", params.getFileName(), body);
    }
    builder.addFormDataPart("belongTo", params.getBelongTo());
    builder.addFormDataPart("file_type", params.getFile_type());
    builder.addFormDataPart("file_creator", params.getFile_creator());

    Request.Builder requestBuilder = new Request.Builder()
        .url(url)
        .post(builder.build());
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {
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
          // The reply is handled exactly as in upload: "result" decides success, and "jsonString"
          // supplies the ids.
          JsonObject jsonObject = GsonUtil.getJsonObject(response.body().string());
          if (jsonObject.get("result").getAsBoolean()) {
            String fileIds = jsonObject.get("jsonString").getAsString();
            if (uploadResultHandler != null) {
              uploadResultHandler.onSuccess(jsonObject, fileIds);
            }
          } else {
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(response, null, null);
            }
            Log.e(TAG, "上传附件失败");
          }
        } catch (Exception e) {
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * Description: 图片签名方到服务器地址
   * @param url (服务器地址)
   */
  public void uploadAutograph(String url, Context context, List<File> fileList,
                                 Map<String,Object> params,
                                 final UploadResultHandler<Object> uploadResultHandler) {
    // Sends each file under a hashed name with an optional media-type switch, and adds every
    // params entry as a text field. On success the handler receives an empty id string, not a
    // value from the reply.
    if (fileList == null || fileList.size() == 0) {
      return;
    }
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }

    OkHttpClient client = new OkHttpClient();
    MultipartBody.Builder builder = new MultipartBody.Builder()
        .setType(MultipartBody.FORM);
    for (File file : fileList) {
      // The default is image/png. It changes to octet-stream only when params holds an "img" entry
      // that is not "true". Boolean.valueOf accepts only "true", ignoring case, so an "img" of "1"
      // or "yes" also selects octet-stream.
      MediaType mediaType = MediaType.parse("image/png");
      if(params != null && params.get("img")!=null){
        boolean isImg = Boolean.valueOf(params.get("img").toString());
        if(!isImg){
          mediaType = MediaType.parse("application/octet-stream");
        }
        // The "img" key is removed from the caller's map on the first file. It is therefore not
        // sent as a form field, and later files in the same call find no entry and keep image/png.
        params.remove("img");
      }
      RequestBody body = RequestBody.create(mediaType,file);
      String fileSuffix = "";
      // The suffix is everything after the last dot, prefixed with a dot. For "sign.v2.png", split
      // gives ["sign", "v2", "png"] and the suffix is ".png"; for "sign" it is empty.
      String[] fileSuf = file.getName().split("\\.");
      if(fileSuf!=null && fileSuf.length>1){
        fileSuffix = "."+fileSuf[fileSuf.length-1];
      }
      // The part's file name is the MD5 of the original name plus the suffix, so the server sees
      // the hash rather than the original file name.
      builder.addFormDataPart("file", MD5.getMD5Code(file.getName()) + fileSuffix, body);
      // The params entries are added inside the file loop, after each file part. With two files,
      // each field is sent twice, and values are converted with toString.
      if (params != null) {
        for(String key : params.keySet()){
          builder.addFormDataPart(key,params.get(key).toString());
        }
      }
    }
    Request.Builder requestBuilder = new Request.Builder()
        .url(url)
        .post(builder.build());
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {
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
          JsonObject jsonObject = GsonUtil
              .getJsonObject(response.body().string());
          // A true result calls onSuccess with the parsed object and an empty string. This reply
          // format carries no "jsonString" read here.
          if (jsonObject.get("result").getAsBoolean()) {
            if (uploadResultHandler != null) {
              uploadResultHandler.onSuccess(jsonObject, "");
            }
          } else {
            // On a false result, "code" and "message" are read and passed to onFail. The toast
            // below is shown only when onFail returns false; if either field is missing, the
            // exception routes to the catch block instead.
            if (uploadResultHandler != null && !uploadResultHandler.onFail(jsonObject, jsonObject.get("code").getAsString(),
                jsonObject.get("message").getAsString())) {
              // OkHttp delivers this callback on its own worker thread, but a Toast can only be
              // shown from a thread with a Looper. This branch shows it directly when already on
              // the main thread and otherwise posts it to the main thread.
              if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Toast.makeText(context,
                    jsonObject.get("message").getAsString(),
                    Toast.LENGTH_SHORT).show();
              } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                  @Override
                  public void run() {
                    Toast.makeText(context,
                        jsonObject.get("message").getAsString(),
                        Toast.LENGTH_SHORT).show();
                  }
                });
              }
            }

          }
        } catch (Exception e) {
          // Any parse failure, including a missing code or message, reports onFail(response, null,
          // null) and logs the exception message.
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * 以流方式上传附件
   *
   * @param url 请求地址
   * @param context 上下文
   * @param bytes 文件内容
   */
  public void uploadByte(String fileName, String url, Context context, byte[] bytes,
      String mediaType, final UploadResultHandler<Object> uploadResultHandler) {
    // Null or empty bytes return with no callback. fileName must be non-null because it is split
    // below.
    if (bytes == null || bytes.length == 0) {
      return;
    }
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }
    OkHttpClient client = new OkHttpClient();
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    String fileSuffix = "";
    // The suffix rule matches uploadAutograph: "scan.pdf" yields ".pdf" and the part is named
    // MD5("scan.pdf") + ".pdf".
    String[] fileSuf = fileName.split("\\.");
    if (fileSuf != null && fileSuf.length > 1) {
      fileSuffix = "." + fileSuf[fileSuf.length - 1];
    }
    // The caller's mediaType string labels the bytes. The byte array is sent as the single part
    // named "inputstream", with no other form fields.
    RequestBody body = RequestBody.create(MediaType.parse(mediaType), bytes);
    builder.addFormDataPart("inputstream", MD5.getMD5Code(fileName) + fileSuffix, body);
    Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {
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
          JsonObject jsonObject = GsonUtil.getJsonObject(response.body().string());
          // This reply uses an integer "status": 1 is success, and 0 or 2 is failure with "code"
          // and "message". Any other status value leaves the switch without calling the handler.
          switch (jsonObject.get("status").getAsInt()) {
            case 1:
              // "content" is parsed into a FileResultDTO list. If it does not match that shape the
              // parse throws, and the catch block reports onFail even when the status is 1.
              List<FileResultDTO> fileResults = (List<FileResultDTO>) GsonUtil.jsonToBean(
                  jsonObject.get("content"),
                  new TypeToken<List<FileResultDTO>>() {
                  }.getType());
              if (uploadResultHandler != null) {
                uploadResultHandler.onSuccess(jsonObject, "");
              }
              break;
            case 0:
            case 2:
              // As in uploadAutograph, a false return from onFail means the handler left the
              // message to this class, which then shows it as a toast.
              if (uploadResultHandler != null && !uploadResultHandler
                  .onFail(jsonObject, jsonObject.get("code").getAsString(),
                      jsonObject.get("message").getAsString())) {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                  Toast.makeText(context, jsonObject.get("message").getAsString(),
                      Toast.LENGTH_SHORT).show();
                } else {
                  // OkHttp callbacks run off the main thread, so the toast is posted to the main
                  // thread, and this one goes back to OkHttp.
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(context, jsonObject.get("message").getAsString(),
                          Toast.LENGTH_SHORT).show();
                    }
                  });
                }
              }
              break;
          }
        } catch (Exception e) {
          // A missing status, a body that is not JSON or a parse error in the success branch all
          // end here with onFail(response, null, null).
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }

  /**
   * 以流方式上传附件
   *
   * @param url 请求地址
   * @param context 上下文
   * @param bytes 文件内容
   */
  public void uploadByte(String fileName, String unid, String belongTo, String fileType,
      String url, Context context, byte[] bytes, String mediaType,
      final UploadResultHandler<Object> uploadResultHandler) {
    // Same checks and suffix handling as the six-argument uploadByte. This form also adds
    // identifying fields and reads the result/jsonString reply format.
    if (bytes == null || bytes.length == 0) {
      return;
    }
    if (!SystemUtils.isNetConnected(context)) {
      if (uploadResultHandler != null) {
        if (!uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试")) {
          Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
      return;
    }
    OkHttpClient client = new OkHttpClient();
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    String fileSuffix = "";
    String[] fileSuf = fileName.split("\\.");
    if (fileSuf != null && fileSuf.length > 1) {
      fileSuffix = "." + fileSuf[fileSuf.length - 1];
    }
    RequestBody body = RequestBody.create(MediaType.parse(mediaType), bytes);

    // "fn" is fixed to a constant here, just as upload with names fixes it to "uploadFile". The
    // userunid comes from the session, so a logged-in user is required.
    builder.addFormDataPart("fn", "getInputStreamSaveToFile");
    builder.addFormDataPart("inputstream", MD5.getMD5Code(fileName) + fileSuffix, body);
    builder.addFormDataPart("unid", unid);
    builder.addFormDataPart("userunid",
        AppSessionUtils.getInstance().getLoginInfo(context).getUserId());
    builder.addFormDataPart("belongTo", belongTo);
    builder.addFormDataPart("file_type", fileType);

    Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
    Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
    if (headerMap != null && headerMap.size() > 0) {
      Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
      for (Map.Entry header : entrySet) {
        requestBuilder.addHeader((String) header.getKey(), (String) header.getValue());
      }
    }
    Request request = requestBuilder.build();
    Call call = client.newCall(request);
    call.enqueue(new Callback() {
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
          JsonObject jsonObject = GsonUtil.getJsonObject(response.body().string());
          // The reply is read as in upload: a true "result" passes the "jsonString" ids to
          // onSuccess. A false result calls onFail(response, null, null) without logging, unlike
          // the other upload methods.
          if (jsonObject.get("result").getAsBoolean()) {
            String fileIds = jsonObject.get("jsonString").getAsString();
            if (uploadResultHandler != null) {
              uploadResultHandler.onSuccess(jsonObject, fileIds);
            }
          } else {
            if (uploadResultHandler != null) {
              uploadResultHandler.onFail(response, null, null);
            }
          }
        } catch (Exception e) {
          // Parse errors are reported the same way as a false result, and the exception message is
          // logged.
          if (uploadResultHandler != null) {
            uploadResultHandler.onFail(response, null, null);
          }
          Log.e(TAG, e.getMessage());
        }
      }
    });
  }
}
