/*
 * Provides a Spring-managed client typed to ServerStatisticsService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.ServerStatisticsService;
import com.pelsavio.grid.acl.l0.server.ServerStatisticsServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class ServerStatisticsServiceClient extends AbstractClient<ServerStatisticsService> {

    public ServerStatisticsServiceClient() {
        super(ServerStatisticsServiceServlet.class);
    }

}
