/*
 * Provides a Spring-managed client typed to PublicReportService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PublicReportService;
import com.pelsavio.grid.acl.l0.server.PublicReportServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PublicReportServiceClient extends AbstractClient<PublicReportService> {

    public PublicReportServiceClient() {
        super(PublicReportServiceServlet.class);
    }

}
