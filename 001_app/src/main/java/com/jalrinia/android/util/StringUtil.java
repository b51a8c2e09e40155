package com.jalrinia.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

/**
 * String helpers of the SDK.
 */
public class StringUtil {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Joins the items in iteration order, separator between them; null items become "null".
     */
    public static String join(Collection<String> items, String separator) {
        return String.join(separator, items);
    }

    /**
     * URL-encodes the value as UTF-8 form data; null returns null.
     */
    public static String toURLEncodedString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
