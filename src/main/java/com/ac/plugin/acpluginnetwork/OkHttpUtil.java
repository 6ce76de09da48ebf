/*
 * Builds OkHttp requests from JSONObject parameters and headers and runs them asynchronously on
 * one shared client. Each outcome goes to a ResultCallback on the main thread of the given
 * Context. GET parameters go into the query string, and POST parameters go into a JSON or form
 * body. All three paths meet in enqueue, which adds the headers and tags the request with id. It
 * then posts either the body text, status code and header JSON, or the exception, through a
 * main-looper Handler.
 */
package com.ac.plugin.acpluginnetwork;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步请求；每个请求以 id 为 tag，可按 id 中断。结果在主线程回调。
 */
public class OkHttpUtil {
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher.
     */
    static final OkHttpClient client = new OkHttpClient();

    public static void getAsycRequest(Context context, JSONObject data, String id, String url, ResultCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // A null data adds no parameters; each value is sent as its optString text, so a number 5
        // becomes "5".
        for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            builder.addQueryParameter(key, data.optString(key));
        }
        enqueue(context, new Request.Builder().get().url(builder.build()).tag(id), null, callback);
    }

    public static void postAsycRequest_Json(Context context, JSONObject data, String id, JSONObject header, String url, ResultCallback callback) {
        // A null data still sends the empty JSON object "{}" as the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                data == null ? "{}" : data.toString());
        post(context, body, id, header, url, callback);
    }

    public static void postAsyRequest_Form(Context context, JSONObject data, String id, JSONObject header, String url, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Iterator<String> keys = data == null ? null : data.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            form.add(key, data.optString(key));
        }
        post(context, form.build(), id, header, url, callback);
    }

    private static void post(Context context, RequestBody body, String id, JSONObject header, String url, ResultCallback callback) {
        enqueue(context, new Request.Builder().post(body).url(url).tag(id), header, callback);
    }

    private static void enqueue(final Context context, Request.Builder builder, JSONObject header, final ResultCallback callback) {
        for (Iterator<String> keys = header == null ? null : header.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            // header() replaces any earlier value with the same name, so each key yields one
            // header.
            builder.header(key, header.optString(key));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls this on a background thread; posting to the context's main looper
                // lets callbacks touch views, so context must be non-null.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, callback);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // Reading the body can fail after a response has arrived; routing that to
                    // onFailure means the callback still gets only one outcome.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                final String code = String.valueOf(response.code());
                JSONObject headers = new JSONObject();
                // names() lists each header name once and header(name) returns its last value, so
                // two Set-Cookie lines keep only the last.
                for (String name : response.headers().names()) {
                    try {
                        headers.put(name, response.header(name));
                    } catch (org.json.JSONException ignored) {
                    }
                }
                final String headerText = headers.toString();
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body, code, headerText);
                    }
                });
            }
        });
    }
}
