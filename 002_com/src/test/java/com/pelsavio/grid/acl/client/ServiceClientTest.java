/*
 * Fetches the WSDL of each implementation class listed in ServiceClient.SERVICE_IMPLEMENTATIONS
 * and creates a port for its endpoint interface. The service is named by the level-0 namespace and
 * the serviceName of its @WebService annotation. Any service that is missing, misnamed or
 * unreachable makes the test throw.
 */
package com.pelsavio.grid.acl.client;

import com.pelsavio.grid.acl.l0.Level0Constants;
import com.pelsavio.grid.acl.server.StartedServer;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.Test;

/** Each level-0 service the clients know is published at its path under the level-0 namespace. */
public class ServiceClientTest extends StartedServer {

	@Test
	public void everyServiceIsPublishedUnderTheLevel0Namespace() throws Exception {
		for (Class<?> implementation : ServiceClient.SERVICE_IMPLEMENTATIONS) {
			WebService service = implementation.getAnnotation(WebService.class);
			// Only the first servlet path is used, and each listed class must carry both
			// @WebService and @WebServlet.
			String path = implementation.getAnnotation(WebServlet.class).value()[0];
			Service.create(url(path + "?wsdl"), new QName(Level0Constants.NAMESPACE, service.serviceName()))
					.getPort(Class.forName(service.endpointInterface()));
		}
	}
}
