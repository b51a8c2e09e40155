package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import java.util.List;

/**
 * Allows to fetch information about the current state of the
 * server's caches: cache identifiers, cluster node addresses
 * and cache information.
 *
 */
public interface InternalCacheControlService {

    /**
     * Returns the collection of unique cache identifiers.
     *
     * @return the list of cache identifiers.
     */
	List<String> getCacheIdentifiersInternal();
	
	/**
	 * Returns the collection of cluster node addresses
	 * of all nodes inside the reachable cluster.
	 *  	
	 * @return the list of cluster node addresses.
	 */
	List<String> getCacheClusterNodeAddressListInternal();
	
	/**
	 * Returns the address of the local cluster node and optionally
	 * other information about it.
	 * 
	 * @return the list of cluster node addresses.
	 */
	List<String> getLocalClusterNodeAddressListInternal();
	
    /**
     * Returns an aggregated information over all existing caches.
     *
     * @return the aggregated information over all existing caches.
     */
	CacheInformation getCombinedCacheInformationInternal();
	
	/**
	 * Returns information about each individual cache.
	 * 
	 * @return the list of cache information.
	 */
	List<CacheInformation> getCacheInformationListInternal();
	
}
