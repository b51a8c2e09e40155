package com.pelsavio.grid.acl.ds.cache;

import org.springframework.stereotype.Component;

/**
 * The counts of the repositories' own caches (the third level, below the service and session
 * caches): hits, hits on a cached "not found" and misses. The JDBC repositories keep no cache of
 * their own, so each count is 0.
 */
@Component("ds_ThirdLevelCacheStatisticsSummary")
public class ThirdLevelCacheStatisticsSummary {

    public long getCacheHits() {
        return 0;
    }

    public long getNegativeCacheHits() {
        return 0;
    }

    public long getCacheMisses() {
        return 0;
    }
}
