package com.pelsavio.grid.acl.ds.cache;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

/**
 * Counts the look-ups of the repositories' own caches (the third level, below the service and
 * session caches): hits, hits on a cached "not found" and misses.
 */
@Component("ds_ThirdLevelCacheStatisticsSummary")
public class ThirdLevelCacheStatisticsSummary {
    private final AtomicLong cacheHits = new AtomicLong();
    private final AtomicLong negativeCacheHits = new AtomicLong();
    private final AtomicLong cacheMisses = new AtomicLong();

    public void countHit(boolean negative) {
        (negative ? negativeCacheHits : cacheHits).incrementAndGet();
    }

    public void countMiss() {
        cacheMisses.incrementAndGet();
    }

    public long getCacheHits() {
        return cacheHits.get();
    }

    public long getNegativeCacheHits() {
        return negativeCacheHits.get();
    }

    public long getCacheMisses() {
        return cacheMisses.get();
    }
}
