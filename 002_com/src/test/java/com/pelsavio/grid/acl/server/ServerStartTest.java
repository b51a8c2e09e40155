/*
 * Two checks on the started server: the text of the plain index page, and the discovery web
 * service, which lists no public services in this setup.
 */
package com.pelsavio.grid.acl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.PublicServiceDiscovery;
import com.pelsavio.grid.acl.ServiceConstants;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.Test;

/** The server starts, answers /index.html and lists its public services at /ws/discovery. */
public class ServerStartTest extends StartedServer {

	@Test
	public void indexAnswersThatTheServerRuns() throws Exception {
		assertEquals("200 GRID - Access Layer - Up and Running!", get("/index.html"));
	}

	@Test
	public void discoveryListsNoServices() throws Exception {
		// The port is built from the WSDL served at /ws/discovery under the base namespace, not
		// through ServiceClient.
		PublicServiceDiscovery discovery = Service.create(url("/ws/discovery?wsdl"),
				new QName(ServiceConstants.BASE_NAMESPACE, "PublicServiceDiscovery")).getPort(PublicServiceDiscovery.class);
		assertTrue(discovery.getServices().isEmpty());
	}
}
