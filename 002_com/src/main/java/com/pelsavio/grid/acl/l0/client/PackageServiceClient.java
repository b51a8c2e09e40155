/*
 * Provides a Spring-managed client for PackageService, passing PackageServiceServlet's class to
 * the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PackageService;
import com.pelsavio.grid.acl.l0.server.PackageServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PackageServiceClient extends AbstractClient<PackageService> {

    public PackageServiceClient() {
        super(PackageServiceServlet.class);
    }

}
