/*
 * Eagerly created process-wide singleton holding two shared string caches, one for metadata and
 * one for tags, each backed by its own ConcurrentLRUMap. Callers reach both caches only through
 * getInstance.
 */
package com.pelsavio.grid.acl;

import com.pelsavio.grid.acl.commons.collections.StringCache;
import com.pelsavio.grid.acl.metadata.MetadataStringCache;

import internal.net.sf.tinyjee.concurrent.ConcurrentLRUMap;

public final class StringCaches {

    private static final StringCaches instance = new StringCaches();

    public static StringCaches getInstance() {
        return instance;
    }

    private final MetadataStringCache metadataStringCache;
    private final StringCache tagsStringCache;


    private StringCaches() {
        // The metadata map is built with 4*1024 (4096) and the tags map with 1024; the metadata
        // cache also receives the flag true.
        this.metadataStringCache = new MetadataStringCache(new ConcurrentLRUMap<String, String>(4*1024), true);
        this.tagsStringCache = new StringCache(new ConcurrentLRUMap<String, String>(1024));
    }


    public MetadataStringCache getMetadataStringCache() {
        return metadataStringCache;
    }

    public StringCache getTagsStringCache() {
        return tagsStringCache;
    }
}
