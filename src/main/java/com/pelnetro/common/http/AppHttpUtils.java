/*
 * Sends backend requests with OkHttp and delivers the results on the main thread. Each public
 * method builds a Request. send then adds the session headers, stores the application context on
 * the handler, shows a loading dialog when a tip is given, and enqueues the call. The response
 * body is parsed into a JsonObject. postStr calls pass the body text straight to onSuccess; the
 * others go through dispatch, which branches on status and converts content to the handler's type.
 * Failures end in the handler's onFail or onSysFail, or in a toast when the handler returns false.
 */
package com.pelnetro.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 后台接口调用 (OkHttp + Gson): JSON 请求体, 会话请求头, 回调在主线程; tips 第一项非空时显示加载框.
 * 响应报文的处理见 {@link AppHttpResultHandler}.
 */
public class AppHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson gson = new Gson();
    /**
     * A single shared client with a 15 s connect timeout and a 30 s read timeout. The timed
     * overload's newBuilder keeps this client's connection pool and dispatcher and changes only
     * the timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void postJson(Context context, String url, Object params, AppHttpResultHandler<?> handler, String... tips) {
        send(client, context, new Request.Builder().url(url).post(jsonBody(params)), handler, false, tips);
    }

    /**
     * Applies timeoutMs to both connect and read, so 5000 allows 5 s for each phase. This overload
     * takes one tip instead of varargs.
     */
    public static void postJson(Context context, String url, Object params, AppHttpResultHandler<?> handler, String tip, int timeoutMs) {
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        send(timed, context, new Request.Builder().url(url).post(jsonBody(params)), handler, false, tip);
    }

    public static void getJson(Context context, String url, AppHttpResultHandler<?> handler, String... tips) {
        send(client, context, new Request.Builder().url(url).get(), handler, false, tips);
    }

    public static void deleteJson(Context context, String url, AppHttpResultHandler<?> handler, String... tips) {
        send(client, context, new Request.Builder().url(url).delete(), handler, false, tips);
    }

    public static void putJson(Context context, String url, Object params, AppHttpResultHandler<?> handler, String... tips) {
        send(client, context, new Request.Builder().url(url).put(jsonBody(params)), handler, false, tips);
    }

    /**
     * 旧 OA 接口 (appinterface.action): 参数以表单提交, 响应 {"result":..,"jsonString":..} 原样交给
     * onSuccess(响应文本, 响应 JsonObject)
     */
    public static void postStr(Context context, String url, Object params, AppHttpResultHandler<String> handler, String... tips) {
        // Flattens params into form fields through Gson. Each top-level member becomes one field:
        // null values are skipped, primitives are sent as their text, and objects and arrays as
        // JSON text. For example, {a:1,b:null,c:[1,2]} gives a=1 and c=[1,2]. Params that do not
        // serialize to an object send an empty form.
        FormBody.Builder form = new FormBody.Builder();
        JsonElement tree = gson.toJsonTree(params);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    form.add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        // legacy true makes send hand the raw body text to onSuccess instead of dispatching on
        // status.
        send(client, context, new Request.Builder().url(url).post(form.build()), handler, true, tips);
    }

    private static RequestBody jsonBody(Object params) {
        // A null params object sends the text {} rather than null.
        return RequestBody.create(JSON, params == null ? "{}" : gson.toJson(params));
    }

    private static void send(OkHttpClient httpClient, final Context context, Request.Builder builder,
                             final AppHttpResultHandler<?> handler, final boolean legacy, String... tips) {
        // The headers are read on every request, so a token stored or removed by login applies
        // from the next call on.
        Map<String, String> headers = HeaderParamsInits.getInstance(context).getHeaderMap();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        // The handler keeps the application context, so its default onFail(String) toast does not
        // hold a reference to the calling Activity.
        handler.context = context.getApplicationContext();
        // When a tip is given, showLoading shows a Dialog, so in that case send must be called on
        // the main thread.
        final HttpLoadingDialog dialog = showLoading(context, tips);
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread; both callbacks post to the main looper
                // before they touch the dialog or the handler.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        // A transport failure passes an empty JsonObject, so onSysFail must not
                        // expect status or message to be present.
                        if (!handler.onSysFail(new JsonObject())) {
                            ToastUtils.show(context, R.string.network_error);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // The body is read on the worker thread, and string() consumes it. A read
                    // error takes the same path as a connection failure.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(dialog);
                        // An empty or malformed body, or JSON that is not an object such as an
                        // array, gives null here and goes to onFail(String).
                        JsonObject envelope = parseObject(body);
                        if (envelope == null) {
                            handler.onFail(context.getString(R.string.network_error));
                        } else if (legacy) {
                            // The data argument is the raw body String, which matches the
                            // AppHttpResultHandler<String> that postStr requires.
                            deliver(handler, body, envelope);
                        } else {
                            dispatch(context, handler, envelope);
                        }
                    }
                });
            }
        });
    }

    private static void dispatch(Context context, AppHttpResultHandler<?> handler, JsonObject envelope) {
        // -1 is passed as the status fallback, so an envelope with no status lands in the
        // system-failure branch.
        String message = JsonObjectGetValueUtils.getString(envelope, "message", "");
        int status = JsonObjectGetValueUtils.getInteger(envelope, "status", -1);
        if (status == 1) {
            JsonElement content = envelope.get("content");
            Object data;
            try {
                // If conversion fails, for example because content does not fit T, the error is
                // reported as a system failure instead of being thrown from the main-thread
                // runnable.
                data = convert(content, handler.getDataType());
            } catch (RuntimeException e) {
                if (!handler.onSysFail(envelope)) {
                    ToastUtils.show(context, R.string.network_error);
                }
                return;
            }
            deliver(handler, data, envelope);
        } else if (status == 0) {
            // Business failure: when the handler returns false, the server's message is shown
            // exactly as received.
            if (!handler.onFail(envelope)) {
                ToastUtils.show(context, message);
            }
        } else if (!handler.onSysFail(envelope)) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show(context, R.string.network_error);
            } else {
                ToastUtils.show(context, message);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(AppHttpResultHandler<T> handler, Object data, JsonObject envelope) {
        // The cast is unchecked. data comes from convert using the handler's own type, or it is
        // the body String for postStr handlers.
        handler.onSuccess((T) data, envelope);
    }

    private static Object convert(JsonElement content, Type type) {
        // Missing or JSON-null content gives null data, so onSuccess can receive null even when
        // status is 1.
        if (content == null || content.isJsonNull()) {
            return null;
        }
        // When T is Object or a JsonElement type, the element is returned as it is, without
        // conversion.
        if (type == Object.class || (type instanceof Class && JsonElement.class.isAssignableFrom((Class<?>) type))) {
            return content;
        }
        if (type == String.class) {
            // When T is String, a primitive gives its text (5 gives "5") and anything else gives
            // its JSON text.
            return content.isJsonPrimitive() ? content.getAsString() : content.toString();
        }
        // Gson also handles parameterized types, so a handler typed List<Foo> receives a list of
        // Foo objects.
        return gson.fromJson(content, type);
    }

    private static JsonObject parseObject(String body) {
        try {
            // Malformed text makes parse throw, and empty text yields JsonNull. Both cases return
            // null here.
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static HttpLoadingDialog showLoading(Context context, String... tips) {
        // Only the first tip is used. No dialog is shown when the tip is empty, when the context
        // is not an Activity (for example an application context), or when the Activity is
        // finishing.
        String tip = tips != null && tips.length > 0 ? tips[0] : null;
        if (TextUtils.isEmpty(tip) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        HttpLoadingDialog dialog = new HttpLoadingDialog((Activity) context, tip);
        dialog.show();
        return dialog;
    }

    private static void dismiss(HttpLoadingDialog dialog) {
        // The isShowing check lets this be called when the dialog is null, was never shown, or has
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Posting a new Handler bound to the main looper is enough; it keeps no state between
        // posts.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
