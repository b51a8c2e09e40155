/*
 * Web service endpoint at /ws/discovery implementing PublicServiceDiscovery; getServices returns
 * an immutable empty list, so clients learn of no services.
 */
package com.pelsavio.grid.acl;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

@org.springframework.stereotype.Service
@PublicRequestContext
@WebServlet("/ws/discovery")
@WebService(
    serviceName="PublicServiceDiscovery",
    endpointInterface="com.pelsavio.grid.acl.PublicServiceDiscovery",
    targetNamespace = ServiceConstants.BASE_NAMESPACE
)
public class PublicServiceDiscoveryServlet implements PublicServiceDiscovery {

    /**
     * The public no-argument constructor lets the container create the endpoint.
     */
    public PublicServiceDiscoveryServlet() {
    }

    @Override
    public List<URI> getServices() {
        return Collections.emptyList();
    }

}
