package com.pelsavio.grid.acl.commons.collections;

import internal.net.sf.tinyjee.concurrent.LockingLRUMap;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Manages a cache of strings.
 * <p/>
 * Instead of doing a true intern(), the strings are held in a {@link ConcurrentMap} (an LRU map by default).
 * <p/>
 * Typically used to reduce memory overhead when holding duplicate strings.
 * <p/>
 *
 */
public class StringCache implements Serializable {
    private static final long serialVersionUID = 8527817226706385736L;

    /**
     * Each key maps to itself, and the stored instance is the one handed out.
     */
    private ConcurrentMap<String, String> cache;

    public StringCache() {
        this(new LockingLRUMap<String, String>(4096));
    }


    public StringCache(ConcurrentMap<String, String> cache) {
        this.cache = cache;
    }

    /**
     * Converts the string passed into a cache-internal version, typically resulting in reduce memory overhead when
     * there are duplicate strings.
     *
     * @param s the string to share.
     * @return the cached version of the string.
     */
    public String toSharedString(String s) {
        // A null input comes back as null and is never stored.
        if (s == null){
            return null;
        }
        // On a hit, the stored instance is returned in place of the equal string passed in.
        String earlierStringVersion = this.cache.get(s);
        if (earlierStringVersion == null) {
            final String copy = "".concat(s);
            // putIfAbsent settles races. A caller that loses gets the winner's instance, so all
            // callers share one string.
            String storedString = this.cache.putIfAbsent(copy, copy);
            // someone put a string that we haven't seen yet, so let's use that one
            if (storedString != null) {
                return storedString;
            }
            return copy;
        } else {
            return earlierStringVersion;
        }
    }

    /**
     * Replaces each occurrence of a string in the passed array with a version internal to the cache which may save
     * memory.
     *
     * @param array to work on.
     */
    public void toSharedStrings(String[] array) {
        // The array is changed in place, and null entries stay null.
        for (int i = 0; i < array.length; i++) {
            array[i] = toSharedString(array[i]);
        }
    }

    /**
     * Replaces each occurrence of a string in the passed list with a version internal to the cache which may save
     * memory.
     *
     * @param array the list to work on.
     */
    public void toSharedStrings(List<String> array) {
        // The size is read once, so the list must not change length during the loop, and it must
        // support set().
        final int l = array.size();
        for (int i = 0; i < l; i++) {
            array.set(i, toSharedString(array.get(i)));
        }
    }

}
