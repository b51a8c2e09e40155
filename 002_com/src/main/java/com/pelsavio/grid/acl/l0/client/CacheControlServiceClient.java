/*
 * Provides a Spring-managed client typed to CacheControlService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.CacheControlService;
import com.pelsavio.grid.acl.l0.server.CacheControlServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class CacheControlServiceClient extends AbstractClient<CacheControlService> {

    public CacheControlServiceClient() {
        super(CacheControlServiceServlet.class);
    }

}
