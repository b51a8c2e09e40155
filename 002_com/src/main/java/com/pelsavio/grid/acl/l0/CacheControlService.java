package com.pelsavio.grid.acl.l0;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.Service;
import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

/**
 * CacheControlService allows to invalidate caches on the server application.
 * <p/>
 * Note: this service is considered protected and requires appropriate credentials.
 */
@WebServlet("/ws/level-0/internal/cache-control")
@WebService(targetNamespace = "http://grid.pelsavio.com/services/level-0")
@ProtectedRequestContext
public interface CacheControlService extends Service {
	/**
	 * Returns the list of the cache identifiers
	 */
	@RequiredRoles({"access.protected.services"})
	@WebMethod
	@WebResult(name = "cacheIdentifier")
	List<String> getCacheIdentifiers() throws AuthenticationException;

	/**
	 * Returns a list of known cluster nodes.
	 */
	@RequiredRoles({"access.protected.services"})
	@WebMethod
	@WebResult(name = "address")
	List<String> getCacheClusterNodeAddressList() throws AuthenticationException;

	/**
	 * Returns a list of local cluster nodes.
	 */
	@RequiredRoles({"access.protected.services"})
	@WebMethod
	@WebResult(name = "address")
	List<String> getLocalClusterNodeAddressList() throws AuthenticationException;

	/**
	 * Gathers the cache information from all nodes in the cluster and returns a combined result.
	 */
	@RequiredRoles({"access.protected.services"})
	@WebMethod
	@WebResult(name = "combinedCacheInformation")
	CacheInformation getCombinedCacheInformation() throws AuthenticationException;

	/**
	 * Gathers the cache information from all nodes in the cluster and returns individual results.
	 */
	@RequiredRoles({"access.protected.services"})
	@WebMethod
	@WebResult(name = "cacheInformation")
	List<CacheInformation> getCacheInformationList() throws AuthenticationException;

	/**
	 * Invalidates a specific cache on the cache cluster.
	 *
	 * @param context Optional context name.
	 * @param cache   The name of the cache to be invalidated on all nodes in the cluster.
	 * @throws AuthenticationException when the requesting credentials are not allowed to perform the operation.
	 * @see #getCacheIdentifiers() for the identifiers for caches that are known to be in use.
	 */
	@RequiredRoles({"access.protected.services", "manage"})
	@WebMethod
	void invalidate(@WebParam(name = "cacheContext") String context,
					@WebParam(name = "cacheName") String cache) throws AuthenticationException;

	/**
	 * Calls {@link #invalidate(String, String)} but blocks until the invalidation event has been applied on all nodes.
	 */
	@RequiredRoles({"access.protected.services", "manage"})
	@WebMethod
	void invalidateAndWait(@WebParam(name = "cacheContext") String context,
						   @WebParam(name = "cacheName") String cache) throws AuthenticationException;


	/**
	 * Invalidates all caches in the cluster.
	 */
	@RequiredRoles({"access.protected.services", "manage"})
	@WebMethod
	void invalidateAll() throws AuthenticationException;

	/**
	 * Invalidates all caches in the cluster and blocks until the event has been processed by all nodes.
	 */
	@RequiredRoles({"access.protected.services", "manage"})
	@WebMethod
	void invalidateAllAndWait() throws AuthenticationException;
}
