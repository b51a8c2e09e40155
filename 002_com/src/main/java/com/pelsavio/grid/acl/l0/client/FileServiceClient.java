/*
 * Provides a Spring-managed client for FileService, passing FileServiceServlet's class to the
 * AbstractClient constructor.
 */
package com.pelsavio.grid.acl.l0.client;

import com.pelsavio.grid.acl.client.AbstractClient;
import com.pelsavio.grid.acl.l0.FileService;
import com.pelsavio.grid.acl.l0.server.FileServiceServlet;

import org.springframework.stereotype.Service;

@Service
public class FileServiceClient extends AbstractClient<FileService> {

    public FileServiceClient() {
        super(FileServiceServlet.class);
    }

}
