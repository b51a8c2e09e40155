/*
 * Exposes cache management through JMX and to the web-service layer. It lists every cache of every
 * cache manager held by the shared cache context, gathers per-cache statistics and clears caches.
 * It also keeps a replicated heart-beat map of cluster node addresses. After construction,
 * startHeartBeat schedules a pulse every 20 seconds that resolves the local host name into
 * localNodeName and stamps the current time under each local "clusterName@host" address. Entries
 * are configured to expire after 60 seconds, so the map's keys show nodes that pulsed recently.
 * Before destruction, closeHeartBeat stops the pulse and removes this node's addresses. The public
 * invalidate operations all funnel into two private overloads that resolve the manager and cache,
 * then clear either synchronously or asynchronously.
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.commons.Processes;
import com.pelsavio.grid.acl.l0.InternalCacheControlService;
import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import internal.net.sf.tinyjee.cache.CacheContext;
import internal.net.sf.tinyjee.cache.config.CacheRegion;
import internal.net.sf.tinyjee.cache.config.DistributionPolicy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.infinispan.stats.Stats;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Service;

/**
 * The MBean is registered under OBJECT_NAME, which is built from JMX_NAME, so changing JMX_NAME
 * changes the object name that JMX clients must look up.
 */
@Service("level0_InternalCacheControlServiceImplementation")
// Internal references
@ManagedResource(objectName=CacheControlServiceImplementation.OBJECT_NAME,
    description="Implements rudimentary cache control and information gathering.")
public class CacheControlServiceImplementation
implements InternalCacheControlService
{
  /** Regular SLF4J logger facility. */
  private static final Logger log = LoggerFactory.getLogger(CacheControlServiceServlet.class);

  /** The MBean name */
  static final String JMX_NAME = "CacheControl";

  /** This is the object name of this management interface */
  static final String OBJECT_NAME = "com.pelsavio.grid.acl:type="+JMX_NAME+",name=Context";

  /** The heart beat cache region name. */
  static final String CACHE_REGION_NAME_HEART_BEAT = "Service.ClusterNodes.HeartBeat";

  /** The heart beat expiration timeout in seconds. */
  static final int HEART_BEAT_EXPIRE_SECONDS = 60;

  /** The current cache context. */
  private final CacheContext context = CacheContext.getInstance();

  /** The heart beat cache. */
  @CacheRegion(name="Service.ClusterNodes.HeartBeat", maxElementsInMemory=-1,
      distributionPolicy=DistributionPolicy.REPLICATE_VALUES, distributionIsAsynchronous=false,
      defaultExpirationTime=HEART_BEAT_EXPIRE_SECONDS, defaultExpirationTimeUnit=TimeUnit.SECONDS)
  Map<String, Date> clusterNodesHeartBeat;

  /** The local node name. */
  private String localNodeName = "";

  /** The heart beat pulsing handle. */
  private ScheduledFuture<?> heartBeatHandle;

  /**
   * Runs once the bean is constructed and injected, so clusterNodesHeartBeat is in place before
   * the first pulse writes to it.
   */
  @PostConstruct
  void startHeartBeat() {
    // Cancelling any earlier schedule first keeps a repeated call from leaving two pulse tasks
    // running side by side.
    closeHeartBeat();

    // The initial delay is 0 and the period is 20 seconds, so about three pulses fall inside the
    // 60 second expiry. A node's entries therefore survive up to two missed pulses before they
    // lapse.
    heartBeatHandle = Processes.getInstance().
        scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
              // The host name is resolved again on every tick. Until the first tick completes,
              // localNodeName is "" and local addresses read "clusterName@".
              try {
                // ...so, get the local node name...
                localNodeName = InetAddress.getLocalHost().getCanonicalHostName();

                // ...then, rebroadcast the node in the cluster...
                Date now = new Date();
                // Every local address gets the same timestamp in one pass, with one address per
                // distinct cluster name.
                for(String address : getLocalClusterNodeAddressListInternal()) {
                  // Each put overwrites the previous timestamp for that address, keeping a live
                  // node's entry from expiring.
                  clusterNodesHeartBeat.put(address, now);
                }
              } catch (UnknownHostException e) {
                // Without this information the component cannot register itself.
                log.warn("TMACL-01810:Network configuration is broken, cannot resolve FQDN of localhost.");
              }
            }
          }, 0L, 20L, TimeUnit.SECONDS);
  }

  /**
   * Also called from startHeartBeat, so it must tolerate a missing handle.
   */
  @PreDestroy
  void closeHeartBeat() {
    if(heartBeatHandle != null) {
      // Passing false lets a pulse that is already running finish rather than interrupting it.
      heartBeatHandle.cancel(false);
      // Clearing the handle makes a second call a no-op.
      heartBeatHandle = null;

      // The injected map may be absent. The addresses removed are built exactly as the pulse
      // builds them, from the current localNodeName, so they match the keys it wrote.
      if(clusterNodesHeartBeat != null) {
        for(String address : getLocalClusterNodeAddressListInternal()) {
          clusterNodesHeartBeat.remove(address);
        }
      }
    }
  }

  /**
   * Each identifier has the form "cacheName@managerKey". For example, cache "users" under manager
   * key "main" gives "users@main". The capacity of 128 is only a sizing hint.
   */
  @Override
  @ManagedAttribute
  // Internal references
  /**{@inheritDoc}*/
  public List<String> getCacheIdentifiersInternal() {
    List<String> names = new ArrayList<String>(128);

    // Iterate cache managers...
    for(Map.Entry<String, EmbeddedCacheManager> entry:context.getCacheManagers().entrySet()) {
      // ...then iterate their caches...
      for(String cacheName : entry.getValue().getCacheNames()) {
        // ...so, to simplify the recipient code we buffer an
        // "address" and return it directly.
        names.add(cacheName+"@"+entry.getKey());
      }
    }

    return names;
  }

  @Override
  @ManagedAttribute
  // Internal references
  /**{@inheritDoc}*/
  public List<String> getCacheClusterNodeAddressListInternal() {
    // Copies the key set into a new list, so callers get a snapshot that later heart beats or
    // expiries do not change. Because values are replicated, the list includes remote nodes as
    // well as this one.
    return new ArrayList<String>(clusterNodesHeartBeat.keySet());
  }

  @Override
  @ManagedAttribute
  // Internal references
  /**{@inheritDoc}*/
  public List<String> getLocalClusterNodeAddressListInternal() {
    // Managers that share a cluster name collapse to one address. For example, two managers in
    // cluster "grid" on host "n1" yield the single entry "grid@n1".
    final List<String> addresses = new ArrayList<String>();

    for(EmbeddedCacheManager manager:context.getCacheManagers().values()) {
      final String address = manager.getClusterName()+"@"+localNodeName;

      if(!addresses.contains(address)) {
        addresses.add(address);
      }
    }

    return addresses;
  }

  // com.pelsavio.grid.acl.l0.InternalCacheControlService interface implementation:
  @Override
  // Internal references
  /**{@inheritDoc}*/
  public CacheInformation getCombinedCacheInformationInternal() {
    // Folds the per-cache information from left to right with merge. For caches A, B and C the
    // result is A.merge(B).merge(C). With no caches the result is null; with one cache it is that
    // object, unmerged.
    CacheInformation result = null;

    for(CacheInformation information : getCacheInformationListInternal()) {
      if(result == null) {
        result = information;
        continue;
      }

      result = result.merge(information);
    }

    return result;
  }

  @Override
  // Internal references
  /**{@inheritDoc}*/
  public List<CacheInformation> getCacheInformationListInternal() {
    // Builds one entry per cache via toCacheInformation, walking managers and caches in the same
    // order as getCacheIdentifiersInternal.
    List<CacheInformation> infoList = new ArrayList<CacheInformation>(128);

    // Iterate cache managers...
    for(Map.Entry<String, EmbeddedCacheManager> entry:context.getCacheManagers().entrySet()) {
      // ...then iterate their caches...
      for(String cacheName : entry.getValue().getCacheNames()) {
        // ...so, build the individual cache information...
        infoList.add(toCacheInformation(entry.getKey(), entry.getValue().getCache(cacheName)));
      }
    }

    return infoList;
  }

  @SuppressWarnings("deprecation")
  @ManagedOperation
  // Internal references
  /**{@inheritDoc}*/
  public void invalidate(String cacheContext, String cacheName) {
    // Clears one cache without waiting. A null or empty context selects the default manager.
    invalidate(cacheContext, cacheName, false);
  }

  @SuppressWarnings("deprecation")
  @ManagedOperation
  // Internal references
  /**{@inheritDoc}*/
  public void invalidateAll() {
    // Clears every cache of every manager without waiting for completion.
    invalidateAll(false);
  }

  @SuppressWarnings("deprecation")
  @ManagedOperation
  // Internal references
  /**{@inheritDoc}*/
  public void invalidateAndWait(String cacheContext, String cacheName) {
    // Same lookup as invalidate, but returns only after the clear has completed.
    invalidate(cacheContext, cacheName, true);
  }

  @SuppressWarnings("deprecation")
  @ManagedOperation
  // Internal references
  /**{@inheritDoc}*/
  public void invalidateAllAndWait() {
    invalidateAll(true);
  }

  /**
   * The argument order must match the CacheInformation constructor, since most values are
   * positional numbers of similar types. All counters are read from the cache's advanced
   * statistics at call time.
   */
  private CacheInformation toCacheInformation(String cacheContext, @SuppressWarnings("rawtypes") Cache cache) {
    Stats stats = cache.getAdvancedCache().getStats();

    return new CacheInformation(
        // Generally available values
        cacheContext,
        cache.getName(),

        stats.getTimeSinceStart(),
        stats.getCurrentNumberOfEntries(),
        stats.getTotalNumberOfEntries(),

        stats.getStores(),
        stats.getRetrievals(),

        stats.getHits(),
        stats.getMisses(),

        stats.getRemoveHits(),
        stats.getRemoveMisses(),

        stats.getEvictions());
  }

  /**
   * A null or empty context selects the default manager. Any other name must be a key of the
   * context's manager map, otherwise an IllegalArgumentException names it.
   */
  @SuppressWarnings("deprecation")
  private void invalidate(String cacheContext, String cacheName, boolean wait) {
    // ...so, get the cache context...
    EmbeddedCacheManager manager =
        (cacheContext == null || cacheContext.isEmpty()) ?
            context.getDefaultCacheManager() :
              context.getCacheManagers().get(cacheContext);

    if(manager == null) {
      throw new IllegalArgumentException("The cache context '"+cacheContext+"' does not exist.");
    }

    // ...then clear the cache.
    invalidate(manager, cacheName, wait);
  }

  @SuppressWarnings("deprecation")
  private void invalidate(EmbeddedCacheManager manager, String cacheName, boolean wait) {
    @SuppressWarnings("rawtypes")
    Cache cache = manager.getCache(cacheName);

    // A null cache is reported as an IllegalArgumentException naming the requested cache.
    if(cache == null) {
      throw new IllegalArgumentException("The cache '"+cacheName+"' does not exist.");
    }

    // clear blocks until done. clearAsync returns a future that is not kept, so the caller neither
    // waits for nor sees its outcome.
    if(wait) {
      cache.clear();
    }
    else {
      cache.clearAsync();
    }
  }

  /**
   * Walks all managers and their caches. An exception from one cache ends the loop, leaving the
   * caches after it untouched.
   */
  @SuppressWarnings("deprecation")
  private void invalidateAll(boolean wait) {
    for(EmbeddedCacheManager manager : context.getCacheManagers().values()) {
      for(String cacheName : manager.getCacheNames()) {
        invalidate(manager, cacheName, wait);
      }
    }
  }
}
