/*
 * Converts objects to JSON and back through one shared Gson instance.
 */
package com.jalrinia.android.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson instance.
 */
public class GsonUtils {

    public static final Gson gson = new Gson();

    public static String serializeJSONObject(Object object) {
        return gson.toJson(object);
    }

    /**
     * The result is cast to T unchecked, so type must describe T.
     */
    public static <T> T deserializeJSONObject(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
