package internal.net.sf.tinyjee.cache.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Marks a map field that is to hold the cache region of the given name. The
 * {@link CacheRegionInjector} sets the field to that cache of the default cache manager, creating
 * the cache with these settings on first use.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CacheRegion {
	/** The name of the cache region. */
	String name();

	/** The most entries kept; -1 for no limit. */
	int maxElementsInMemory();

	/** How entries are shared in a cluster; without effect on the local cache manager. */
	DistributionPolicy distributionPolicy();

	/** <code>true</code> if other nodes are updated without waiting for them. */
	boolean distributionIsAsynchronous();

	/** How long an entry lives after it was written; -1 for ever. */
	long defaultExpirationTime();

	TimeUnit defaultExpirationTimeUnit();
}
