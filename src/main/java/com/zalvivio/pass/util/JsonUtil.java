/*
 * Wraps one Gson instance. The typed overloads take either a Class or a reflected Type for generic
 * targets, and the list and parse helpers only forward to them. Only Gson parse errors are caught,
 * while serialising goes straight through.
 */
package com.zalvivio.pass.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson. Parsing answers null for null/empty input or JSON that does not
 * fit the type (the error is logged).
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            android.util.Log.e("JsonUtil", "cannot parse " + cls.getName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            android.util.Log.e("JsonUtil", "cannot parse " + type + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The Type must describe a list that Gson builds as an ArrayList, such as a TypeToken of
     * ArrayList<T>; the element type is not checked at runtime.
     */
    public static <T> java.util.ArrayList<T> fromJsonList(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
