package com.pelsavio.grid.acl.metadata;

import com.pelsavio.grid.acl.commons.collections.StringCache;

import java.util.concurrent.ConcurrentMap;

/**
 * StringCache implementation for metadata.
 */
public class MetadataStringCache extends StringCache {
    private static final long serialVersionUID = -714419543858155943L;

    /**
     * False with the no-arg constructor, so only names are shared unless it is enabled.
     */
    boolean includeStringValues;

    public MetadataStringCache() {
    }

    public MetadataStringCache(ConcurrentMap<String, String> cache, boolean includeStringValues) {
        super(cache);
        this.includeStringValues = includeStringValues;
    }

    /**
     * Shares all Meta "name" attributes and optionally all string values through this cache.
     * <p>Note, that Metadata.metaElements field is overwritten.
     *
     * @param metadata The object to share Strings in cache
     */
    public void shareStrings(Metadata metadata) {
        // Null or empty metadata is left untouched and keeps its current map.
        if (metadata == null || metadata.getMetaElements().isEmpty()) return;
        ValidatedMetaMap sourceMap = metadata.metaElements;
        ValidatorResolver sourceResolver = sourceMap.getValidatorResolver();

        // The new map gets no resolver at first. The source's resolver is set only after all
        // entries have been put.
        ValidatedMetaMap newMap = new ValidatedMetaMap(sourceMap.size(), null);
        for (Meta meta : sourceMap.valuesWithoutValidation()) {
            // The Meta objects are modified in place, so anyone else holding them also sees the
            // shared strings.
            meta.name = toSharedString(meta.name);
            if (includeStringValues && meta.getDataType() == DataType.STRING) {
                if (meta.value instanceof String) meta.value = toSharedString((String)meta.value);
                else if (meta.value instanceof String[]) toSharedStrings((String[])meta.value);
            }
            newMap.put(meta.name, meta);
        }

        newMap.setValidatorResolver(sourceResolver);
        // Replaces the map, so later reads through metadata.metaElements use the rebuilt map.
        metadata.metaElements = newMap;
    }
}
