/*
 * Web-service and servlet endpoint for cache control. Each operation is guarded by role
 * annotations and forwards to the same-named "Internal" method, or to the same invalidate method,
 * of the injected CacheControlServiceImplementation. Reading operations require only
 * "access.protected.services". Every invalidate variant also requires "manage".
 */
package com.pelsavio.grid.acl.l0.server;

import com.pelsavio.grid.acl.ProtectedRequestContext;
import com.pelsavio.grid.acl.RequiredRoles;
import com.pelsavio.grid.acl.l0.AuthenticationException;
import com.pelsavio.grid.acl.l0.CacheControlService;
import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

import org.springframework.stereotype.Service;

@ProtectedRequestContext
@Service("level0_CacheControlServiceImplementation")
// External references
@WebService(serviceName="CacheControlService",
targetNamespace="http://grid.pelsavio.com/services/level-0",
endpointInterface="com.pelsavio.grid.acl.l0.CacheControlService")
@WebServlet("/ws/level-0/internal/cache-control")
public class CacheControlServiceServlet
implements CacheControlService
{
  // Simple instance annotation:
  /** The effective service implementation.*/
  @Resource CacheControlServiceImplementation service;

  /**
   * Returns identifiers of the form "cacheName@managerKey" unchanged from the implementation.
   */
  @Override
  @RequiredRoles("access.protected.services")
  /**{@inheritDoc}*/
  public List<String> getCacheIdentifiers() throws AuthenticationException {
    return service.getCacheIdentifiersInternal();
  }

  @Override
  @RequiredRoles("access.protected.services")
  /**{@inheritDoc}*/
  public List<String> getCacheClusterNodeAddressList() throws AuthenticationException {
    // Reports addresses from the replicated heart-beat map, which can include other nodes, unlike
    // getLocalClusterNodeAddressList.
    return service.getCacheClusterNodeAddressListInternal();
  }

  @Override
  @RequiredRoles("access.protected.services")
  /**{@inheritDoc}*/
  public List<String> getLocalClusterNodeAddressList() throws AuthenticationException {
    return service.getLocalClusterNodeAddressListInternal();
  }

  @Override
  @RequiredRoles("access.protected.services")
  /**{@inheritDoc}*/
  public CacheInformation getCombinedCacheInformation() throws AuthenticationException {
    // Can return null when no caches exist, because the implementation has nothing to merge.
    return service.getCombinedCacheInformationInternal();
  }

  @Override
  @RequiredRoles("access.protected.services")
  /**{@inheritDoc}*/
  public List<CacheInformation> getCacheInformationList() throws AuthenticationException {
    return service.getCacheInformationListInternal();
  }

  @Override
  @RequiredRoles({"access.protected.services", "manage"})
  /**{@inheritDoc}*/
  public void invalidate(String cacheContext, String cacheName) throws AuthenticationException {
    // The invalidate operations need both listed roles, not just one. A null or empty cacheContext
    // targets the default manager. Unknown contexts or caches surface as IllegalArgumentException
    // from the implementation.
    service.invalidate(cacheContext, cacheName);
  }

  @Override
  @RequiredRoles({"access.protected.services", "manage"})
  /**{@inheritDoc}*/
  public void invalidateAndWait(String cacheContext, String cacheName) throws AuthenticationException {
    // Blocks until the cache has been cleared, unlike invalidate, which returns right away.
    service.invalidateAndWait(cacheContext, cacheName);
  }

  @Override
  @RequiredRoles({"access.protected.services", "manage"})
  /**{@inheritDoc}*/
  public void invalidateAll() throws AuthenticationException {
    // Starts clearing every cache without waiting. invalidateAllAndWait blocks instead.
    service.invalidateAll();
  }

  @Override
  @RequiredRoles({"access.protected.services", "manage"})
  /**{@inheritDoc}*/
  public void invalidateAllAndWait() throws AuthenticationException {
    service.invalidateAllAndWait();
  }
}
