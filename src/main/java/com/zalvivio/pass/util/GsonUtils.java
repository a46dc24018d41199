/*
 * Thin wrappers over Gson that convert JSON text to objects or lists, and objects back to JSON. A
 * new Gson is built on each call. Any exception is logged and swallowed, so callers get null, or
 * an empty string from parse, instead of a thrown error.
 */
package com.zalvivio.pass.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Gson加载工具
 */

public class GsonUtils {
    /**
     * json文本转换成任意对象
     *
     * @param json JSON文本数据
     * @param cls  任意对象模型
     * @param <T>  任意对象
     * @return 对象
     */
    public static <T> T toObj(String json, Class<T> cls) {
        // Stays null on failure; Gson also returns null for null or empty json, so callers must
        // check the result either way.
        T t = null;
        try {
            t = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            Timber.e("gson convert failed：" + e.toString());
        }
        return t;
    }

    /**
     * 将对象解析成JSON文本
     *
     * @param jsonObj 任意对象
     * @return String json文本
     */
    public static String parse(Object jsonObj) {
        // Starts as the empty string, so a null object and a failed conversion both return ""
        // rather than null.
        String json = "";
        if (jsonObj != null) {
            try {
                json = new Gson().toJson(jsonObj);
            } catch (Exception e) {
                Timber.e("gson parse failed：" + e.toString());
            }
        }
        return json;
    }

    /**
     * The caller passes the full generic type, such as a TypeToken for ArrayList of a model class;
     * the result is assigned unchecked to ArrayList<T>.
     */
    public static <T> ArrayList<T> toList(String json, Type type) {
        ArrayList<T> list = null;
        try {
            list = new Gson().fromJson(json, type);
        } catch (Exception e) {
            Timber.e("gson convert failed：" + e.toString());
        }
        return list;
    }

    /**
     * Behaves exactly like toObj.
     */
    public static <T> T to(String json, Class<T> mClass) {
        T t = null;
        try {
            t = new Gson().fromJson(json, mClass);
        } catch (Exception e) {
            Timber.e("gson convert failed：" + e.toString());
        }
        return t;
    }
}
