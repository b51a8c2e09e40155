package com.jalrinia.android.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * URI helpers.
 */
public class UriUtils {

    /**
     * Each query parameter with its first value, decoded.
     */
    public static Map<String, String> getQueryParameters(Uri uri) {
        Map<String, String> parameters = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }
}
