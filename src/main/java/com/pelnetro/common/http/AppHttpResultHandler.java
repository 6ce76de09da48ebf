package com.pelnetro.common.http;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口回调. 响应报文 {"status":1|0|2,"code":..,"message":"..","content":..}:
 * status 1 -> onSuccess(content 转成 T, 报文); 0 -> onFail(报文); 其他 -> onSysFail(报文);
 * 无网络 -> onSysFail(空 JsonObject). onFail/onSysFail 返回 false 时由 AppHttpUtils 提示 message.
 * T 取自子类声明的类型参数 (Object 与 JsonElement 子类得到 content 本身).
 */
public abstract class AppHttpResultHandler<T> {

    /** 发起请求的 Context, 供默认提示使用 */
    Context context;

    public void onSuccess(T data, JsonObject response) {
    }

    /** 业务失败; 返回 true 表示已处理 */
    public boolean onFail(JsonObject response) {
        return false;
    }

    /** 系统失败或无网络; 返回 true 表示已处理 */
    public boolean onSysFail(JsonObject response) {
        return false;
    }

    /** 传输失败 (没有可解析的报文) */
    public void onFail(String message) {
        ToastUtils.show(context, message);
    }

    Type getDataType() {
        for (Class<?> c = getClass(); c != null && c != AppHttpResultHandler.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == AppHttpResultHandler.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
        }
        return Object.class;
    }
}
