package internal.net.sf.tinyjee.cache;

import internal.net.sf.tinyjee.cache.config.CacheRegion;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.infinispan.Cache;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;

/**
 * The cache managers of the application, by name. The default one is a local Infinispan cache
 * manager that is created on first use; its caches record statistics.
 */
public class CacheContext {
	/** The name of the default cache manager. */
	public static final String DEFAULT_CACHE_MANAGER = "default";

	private static final CacheContext INSTANCE = new CacheContext();

	private final Map<String, EmbeddedCacheManager> cacheManagers = new ConcurrentHashMap<String, EmbeddedCacheManager>();

	public static CacheContext getInstance() {
		return INSTANCE;
	}

	/** All cache managers by name, the default one included. */
	public Map<String, EmbeddedCacheManager> getCacheManagers() {
		getDefaultCacheManager();
		return Collections.unmodifiableMap(cacheManagers);
	}

	public synchronized EmbeddedCacheManager getDefaultCacheManager() {
		EmbeddedCacheManager manager = cacheManagers.get(DEFAULT_CACHE_MANAGER);
		if (manager == null) {
			GlobalConfigurationBuilder global = new GlobalConfigurationBuilder().nonClusteredDefault();
			global.cacheContainer().statistics(true);
			manager = new DefaultCacheManager(global.build());
			cacheManagers.put(DEFAULT_CACHE_MANAGER, manager);
		}
		return manager;
	}

	/**
	 * Returns the cache of the region in the default cache manager, defining it from the region's
	 * settings if it does not exist yet.
	 */
	public synchronized <K, V> Cache<K, V> getCache(CacheRegion region) {
		EmbeddedCacheManager manager = getDefaultCacheManager();
		if (!manager.cacheExists(region.name()) && manager.getCacheConfiguration(region.name()) == null) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.statistics().enable();
			if (region.maxElementsInMemory() >= 0) {
				builder.memory().maxCount(region.maxElementsInMemory());
			}
			if (region.defaultExpirationTime() >= 0) {
				builder.expiration().lifespan(region.defaultExpirationTime(), region.defaultExpirationTimeUnit());
			}
			manager.defineConfiguration(region.name(), builder.build());
		}
		return manager.getCache(region.name());
	}
}
