/*
 * Compares the cache control service seen over SOAP with its JMX bean, and uses the cluster heart
 * beat cache to watch an invalidation empty a cache. The test expects this node to be the only one
 * writing heart beats, so the local and the cache address lists start equal with one entry.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.l0.CacheControlService;

import java.util.List;

import javax.management.ObjectName;

import org.junit.Test;

/** Cache control over SOAP and through its JMX bean. */
public class CacheControlTest extends StartedServer {

	static final String HEART_BEAT = "Service.ClusterNodes.HeartBeat";

	@Test
	public void cachesAreListedAndClearedOverSoapAndJmx() throws Exception {
		CacheControlService caches = client().getPort(CacheControlService.class);
		ObjectName bean = mbean("type=CacheControl,name=Context");
		// Identifiers take the form name@default, while the information list prints default/name.
		assertTrue(caches.getCacheIdentifiers().contains(HEART_BEAT + "@default"));
		assertEquals(caches.getCacheIdentifiers(), jmx().getAttribute(bean, "CacheIdentifiersInternal"));
		assertTrue(caches.getCacheInformationList().toString().contains("default/" + HEART_BEAT));

		// the node's heart beat is the one entry of the heart beat cache
		List<String> local = caches.getLocalClusterNodeAddressList();
		assertEquals(1, local.size());
		assertEquals(local, caches.getCacheClusterNodeAddressList());
		// An empty first argument is passed with the cache name; afterwards no heart beat entry is
		// left.
		caches.invalidateAndWait("", HEART_BEAT);
		assertTrue(caches.getCacheClusterNodeAddressList().isEmpty());

		// Invalidating every cache leaves the local address list unchanged but empties the heart
		// beat addresses.
		jmx().invoke(bean, "invalidateAllAndWait", null, null);
		assertEquals(local, jmx().getAttribute(bean, "LocalClusterNodeAddressListInternal"));
		assertTrue(((List<?>) jmx().getAttribute(bean, "CacheClusterNodeAddressListInternal")).isEmpty());
	}
}
