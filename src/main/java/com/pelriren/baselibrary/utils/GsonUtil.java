/*
 * Wraps one shared Gson instance for converting between objects and JSON text, plus conversion to
 * org.json objects and to flat string maps. The parsing helpers swallow failures: they log the
 * stack trace and return null, or an empty JSONObject, so callers check the result instead of
 * catching.
 */
package com.pelriren.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gson 工具
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so this single static one serves all calls.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Json 字符串转对象，失败时返回 null
     */
    public static <T> T string2Object(String json, Class<T> clazz) {
        try {
            // Malformed JSON or a type mismatch is logged and turned into null.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return null;
        }
    }

    /**
     * Json 字符串转对象（泛型类型），失败时返回 null
     */
    public static <T> T string2Object(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return null;
        }
    }

    /**
     * Json 字符串转 JSONObject，失败时返回空的 JSONObject
     */
    public static JSONObject toJSONObject(String json) {
        try {
            // A null or malformed string lands in the catch, so the result is never null.
            return new JSONObject(json);
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return new JSONObject();
        }
    }

    /**
     * 对象转 Map（字段名 -> 字符串值），放入 map，map 为 null 时新建
     */
    public static Map<String, String> toMap(Object object, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (object == null) {
            return map;
        }
        // Fields come from Gson's tree, so keys follow Gson's naming, including any
        // SerializedName, and fields Gson skips, such as transient ones, are left out.
        JsonElement element = gson.toJsonTree(object);
        // A top-level value that is not an object, such as a string or list, adds no entries.
        if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                JsonElement value = entry.getValue();
                // Null fields add nothing and leave any existing entry for that key in the map
                // unchanged.
                if (value == null || value.isJsonNull()) {
                    continue;
                }
                // Primitives become their plain text (number 5 becomes "5", true becomes "true");
                // nested objects and arrays are stored as JSON text.
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }
}
