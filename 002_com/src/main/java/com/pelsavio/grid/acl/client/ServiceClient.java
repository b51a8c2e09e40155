package com.pelsavio.grid.acl.client;

import com.pelsavio.grid.acl.l0.server.CacheControlServiceServlet;
import com.pelsavio.grid.acl.l0.server.FileRequestServiceServlet;
import com.pelsavio.grid.acl.l0.server.FileServiceServlet;
import com.pelsavio.grid.acl.l0.server.PackageServiceServlet;
import com.pelsavio.grid.acl.l0.server.ProcessingServiceServlet;
import com.pelsavio.grid.acl.l0.server.PublicAuthenticationServiceServlet;
import com.pelsavio.grid.acl.l0.server.PublicCategoryServiceServlet;
import com.pelsavio.grid.acl.l0.server.PublicFileServiceServlet;
import com.pelsavio.grid.acl.l0.server.PublicPackageServiceServlet;
import com.pelsavio.grid.acl.l0.server.PublicReportServiceServlet;
import com.pelsavio.grid.acl.l0.server.ServerStatisticsServiceServlet;
import com.pelsavio.grid.acl.l0.server.SourceServiceServlet;

import internal.net.sf.tinyjee.ws.client.ClientServiceContext;

/**
 * Client of the web services of one server: {@link #getPort(Class)} gives the port of any level-0
 * service interface. All ports share one session, so an authentication holds for all of them.
 */
public class ServiceClient {
    /** The service implementations, which define the services by their annotations. */
    static final Class<?>[] SERVICE_IMPLEMENTATIONS = {
            CacheControlServiceServlet.class, FileRequestServiceServlet.class, FileServiceServlet.class,
            PackageServiceServlet.class, ProcessingServiceServlet.class, PublicAuthenticationServiceServlet.class,
            PublicCategoryServiceServlet.class, PublicFileServiceServlet.class, PublicPackageServiceServlet.class,
            PublicReportServiceServlet.class, ServerStatisticsServiceServlet.class, SourceServiceServlet.class };

    private final ClientServiceContext context = new ClientServiceContext();
    private final String defaultHost;
    private final int port;
    private final boolean ssl;

    /**
     * @param host The server's host name
     * @param port The server's port, -1 for the default
     * @param ssl <code>true</code> for https
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ServiceClient(String host, int port, boolean ssl) {
        this.defaultHost = host;
        // 0 selects the port of the WSDL location, which is the local port setting or the protocol's default
        this.port = port < 0 ? 0 : port;
        this.ssl = ssl;
        for (Class<?> implementation : SERVICE_IMPLEMENTATIONS) {
            context.addDefinition((Class) implementation);
        }
    }

    public <T> T getPort(Class<T> endpointInterface) {
        return context.getPort(endpointInterface, defaultHost, port, ssl);
    }

    public ClientServiceContext getContext() {
        return context;
    }

    public String getDefaultHost() {
        return defaultHost;
    }
}
