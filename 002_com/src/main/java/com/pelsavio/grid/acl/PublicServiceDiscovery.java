package com.pelsavio.grid.acl;

import java.net.URI;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.servlet.annotation.WebServlet;

/**
 * Each returned URI appears as its own serviceURI element in the SOAP response.
 */
@WebService(targetNamespace = ServiceConstants.BASE_NAMESPACE)
@WebServlet("/ws/discovery")
public interface PublicServiceDiscovery extends Service {

    /**
     * Returns a list of all services offered by the public endpoints of this application.
     *
     * @return a list of all public services
     */
    @WebMethod
    @WebResult(name = "serviceURI")
    public List<URI> getServices();

}
