/*
 * Provides a Spring-managed client typed to ProcessingService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.server.ProcessingServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class ProcessingServiceClient extends AbstractClient<ProcessingService> {

    public ProcessingServiceClient() {
        super(ProcessingServiceServlet.class);
    }

}
