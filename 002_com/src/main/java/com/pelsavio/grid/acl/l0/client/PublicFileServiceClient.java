/*
 * Provides a Spring-managed client typed to PublicFileService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PublicFileService;
import com.pelsavio.grid.acl.l0.server.PublicFileServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PublicFileServiceClient extends AbstractClient<PublicFileService> {

    public PublicFileServiceClient() {
        super(PublicFileServiceServlet.class);
    }

}
