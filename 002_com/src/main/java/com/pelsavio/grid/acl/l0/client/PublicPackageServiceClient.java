/*
 * Provides a Spring-managed client typed to PublicPackageService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PublicPackageService;
import com.pelsavio.grid.acl.l0.server.PublicPackageServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PublicPackageServiceClient extends AbstractClient<PublicPackageService> {

    public PublicPackageServiceClient() {
        super(PublicPackageServiceServlet.class);
    }
}
