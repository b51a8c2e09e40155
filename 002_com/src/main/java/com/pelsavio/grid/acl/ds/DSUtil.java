package com.pelsavio.grid.acl.ds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers for the batch results of the repositories, which hold one entry per requested item,
 * in request order, and null for an unknown item.
 */
public final class DSUtil {
    private DSUtil() {
    }

    /**
     * Copies the elements into a list of the given type; each one must be null or of that type.
     * A null collection gives null.
     */
    public static <T> List<T> cast(Collection<?> elements, Class<T> type) {
        if (elements == null) {
            return null;
        }
        List<T> result = new ArrayList<T>(elements.size());
        for (Object element : elements) {
            result.add(type.cast(element));
        }
        return result;
    }

    /**
     * Copies the elements, putting the replacement in place of each null.
     */
    public static <T> List<T> replaceNulls(Collection<T> elements, T replacement) {
        List<T> result = new ArrayList<T>(elements.size());
        for (T element : elements) {
            result.add(element == null ? replacement : element);
        }
        return result;
    }
}
