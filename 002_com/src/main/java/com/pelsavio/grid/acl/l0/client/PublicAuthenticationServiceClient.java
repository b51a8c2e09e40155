/*
 * Provides a Spring-managed client typed to PublicAuthenticationService, built by passing the
 * matching servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PublicAuthenticationService;
import com.pelsavio.grid.acl.l0.server.PublicAuthenticationServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PublicAuthenticationServiceClient extends AbstractClient<PublicAuthenticationService> {

    public PublicAuthenticationServiceClient() {
        super(PublicAuthenticationServiceServlet.class);
    }
}
