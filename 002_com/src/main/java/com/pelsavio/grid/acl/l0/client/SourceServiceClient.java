/*
 * Provides a Spring-managed client for SourceService, passing SourceServiceServlet's class to the
 * AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.SourceService;
import com.pelsavio.grid.acl.l0.server.SourceServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class SourceServiceClient extends AbstractClient<SourceService> {

    public SourceServiceClient() {
        super(SourceServiceServlet.class);
    }

}
