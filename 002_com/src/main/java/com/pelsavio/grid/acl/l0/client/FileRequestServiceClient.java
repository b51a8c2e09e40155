/*
 * Provides a Spring-managed client typed to FileRequestService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.FileRequestService;
import com.pelsavio.grid.acl.l0.server.FileRequestServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class FileRequestServiceClient extends AbstractClient<FileRequestService> {

    public FileRequestServiceClient() {
        super(FileRequestServiceServlet.class);
    }

}
