package com.pelsavio.grid.acl.client;

import internal.net.sf.tinyjee.ws.client.ClientServiceContext;

/**
 * Client of one web service of the other nodes of a cluster. The service is defined by its
 * implementation class, whose {@link javax.jws.WebService} and
 * {@link javax.servlet.annotation.WebServlet} annotations give the endpoint interface, the name and
 * the path; the other nodes are reached on the local port (system property
 * <code>tinyjee.connection.http.port</code>).
 *
 * @param <T> The endpoint interface
 */
public abstract class AbstractClient<T> {
    private final ClientServiceContext context = new ClientServiceContext();
    private final Class<T> endpointInterface;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected AbstractClient(Class<?> servletImplClass) {
        this.endpointInterface = (Class<T>) context.addDefinition((Class) servletImplClass);
    }

    public Class<T> getEndpointInterface() {
        return endpointInterface;
    }

    /**
     * Returns the service port of the given host.
     */
    public synchronized T getRemotePort(String host) {
        return context.getPort(endpointInterface, host);
    }
}
