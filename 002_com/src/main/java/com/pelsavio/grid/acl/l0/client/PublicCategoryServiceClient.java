/*
 * Provides a Spring-managed client typed to PublicCategoryService, built by passing the matching
 * servlet class to the AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.PublicCategoryService;
import com.pelsavio.grid.acl.l0.server.PublicCategoryServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class PublicCategoryServiceClient extends AbstractClient<PublicCategoryService> {

    public PublicCategoryServiceClient() {
        super(PublicCategoryServiceServlet.class);
    }
}
