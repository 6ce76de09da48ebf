/*
 * Reads typed values from a Gson JsonObject, falling back to the caller's default when the object
 * is null, the key is absent or the value has the wrong shape.
 */
package com.pelnetro.common.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 从 JsonObject 安全取值: 缺少、null 或类型不符时返回默认值
 */
public class JsonObjectGetValueUtils {

    public static String getString(JsonObject json, String key, String defaultValue) {
        JsonElement e = json == null ? null : json.get(key);
        // A JSON null is a JsonNull, not a primitive, so it yields the default; numbers and
        // booleans come back as their text.
        if (e == null || !e.isJsonPrimitive()) {
            return defaultValue;
        }
        return e.getAsString();
    }

    public static int getInteger(JsonObject json, String key, int defaultValue) {
        try {
            JsonElement e = json == null ? null : json.get(key);
            // A non-numeric string makes getAsInt throw NumberFormatException, caught below; a
            // fractional number such as 2.7 is truncated to 2.
            return e == null || !e.isJsonPrimitive() ? defaultValue : e.getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
