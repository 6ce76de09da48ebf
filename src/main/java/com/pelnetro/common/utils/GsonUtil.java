/*
 * Wraps one shared Gson instance for converting between JSON and objects. Each parse method turns
 * a Gson or parser RuntimeException into null, so a null result can mean malformed input as well
 * as absent input.
 */
package com.pelnetro.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转; 解析失败返回 null
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so one is shared by every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            // Gson also gives null for null or empty input, so null alone does not mean a parse
            // error.
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Taking a Type lets generic targets, such as a list of beans, keep their element type.
     */
    public static <T> T jsonToBean(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T jsonToBean(JsonElement json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T jsonToBean(JsonElement json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getJsonStr(Object object) {
        // Not guarded: errors while serialising propagate to the caller, and a null object gives
        // the text null.
        return gson.toJson(object);
    }

    public static JsonObject getJsonObject(String json) {
        try {
            // JSON that is valid but not an object, such as an array, fails getAsJsonObject and
            // also returns null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
