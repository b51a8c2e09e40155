/*
 * Carries the counters of one cache, marshalled by JAXB as XML attributes read straight from the
 * fields. Statistics of several caches or contexts are combined through merge, which builds a new
 * instance and changes neither input.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The statistics of one cache in one cache context (cache manager), or of several merged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class CacheInformation implements Serializable {
    private static final long serialVersionUID = -7719264651383287005L;

    @XmlAttribute protected String cacheContext;
    @XmlAttribute protected String cacheName;
    @XmlAttribute protected long timeSinceStart;
    @XmlAttribute protected long currentNumberOfEntries;
    @XmlAttribute protected long totalNumberOfEntries;
    @XmlAttribute protected long stores;
    @XmlAttribute protected long retrievals;
    @XmlAttribute protected long hits;
    @XmlAttribute protected long misses;
    @XmlAttribute protected long removeHits;
    @XmlAttribute protected long removeMisses;
    @XmlAttribute protected long evictions;

    /**
     * No-argument constructor for JAXB; every counter starts at 0 and both names at null.
     */
    public CacheInformation() {
    }

    /**
     * The twelve values are stored unchanged and unchecked, so negative counts or null names are
     * kept as given.
     */
    public CacheInformation(String cacheContext, String cacheName, long timeSinceStart,
                            long currentNumberOfEntries, long totalNumberOfEntries, long stores, long retrievals,
                            long hits, long misses, long removeHits, long removeMisses, long evictions) {
        this.cacheContext = cacheContext;
        this.cacheName = cacheName;
        this.timeSinceStart = timeSinceStart;
        this.currentNumberOfEntries = currentNumberOfEntries;
        this.totalNumberOfEntries = totalNumberOfEntries;
        this.stores = stores;
        this.retrievals = retrievals;
        this.hits = hits;
        this.misses = misses;
        this.removeHits = removeHits;
        this.removeMisses = removeMisses;
        this.evictions = evictions;
    }

    /**
     * Returns a new instance with the counters of both added up and the longer running time. A
     * context or cache name that differs between the two becomes null.
     */
    public CacheInformation merge(CacheInformation other) {
        // The other instance's fields are read directly, so a null argument throws
        // NullPointerException, and the sums are plain long additions that wrap around on
        // overflow. Example: hits 3 and 5 give 8, running times 100 and 250 give 250, cache names
        // "a" and "a" stay "a", and "a" with "b" becomes null.
        return new CacheInformation(
                equalOrNull(cacheContext, other.cacheContext),
                equalOrNull(cacheName, other.cacheName),
                Math.max(timeSinceStart, other.timeSinceStart),
                currentNumberOfEntries + other.currentNumberOfEntries,
                totalNumberOfEntries + other.totalNumberOfEntries,
                stores + other.stores,
                retrievals + other.retrievals,
                hits + other.hits,
                misses + other.misses,
                removeHits + other.removeHits,
                removeMisses + other.removeMisses,
                evictions + other.evictions);
    }

    /**
     * Null when either side is null, so two null names also merge to null; only equal non-null
     * strings survive.
     */
    private static String equalOrNull(String a, String b) {
        return a != null && a.equals(b) ? a : null;
    }

    @Override
    public String toString() {
        // Shows only the context/cache pair, current entries, hits, misses and evictions; the
        // remaining counters are left out of the text.
        return "CacheInformation{" + cacheContext + '/' + cacheName + ", entries=" + currentNumberOfEntries
                + ", hits=" + hits + ", misses=" + misses + ", evictions=" + evictions + '}';
    }
}
