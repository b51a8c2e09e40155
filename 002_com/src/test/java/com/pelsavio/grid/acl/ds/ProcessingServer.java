package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.client.ServiceClient;
import com.pelsavio.grid.acl.l0.DataSourcesHolder;
import com.pelsavio.grid.acl.l0.ProcessingService;
import com.pelsavio.grid.acl.l0.SourceService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.server.StartedServer;

import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.junit.Before;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the tests of the processing side: service ports of one client session on the started
 * server, uploads in that session and a look into the server's database.
 */
public abstract class ProcessingServer extends StartedServer {

    protected ServiceClient client;
    protected ProcessingService processing;
    protected SourceService sources;

    @Before
    public void connect() {
        client = client();
        processing = client.getPort(ProcessingService.class);
        sources = client.getPort(SourceService.class);
    }

    protected static FileIdentifier identify(byte[] content) throws Exception {
        return new FileIdentifier(MessageDigest.getInstance("SHA1").digest(content),
                MessageDigest.getInstance("MD5").digest(content));
    }

    /** PUTs the content to the URL in the client's session and returns the response code. */
    protected int upload(URL url, byte[] content) throws Exception {
        HttpURLConnection put = (HttpURLConnection) url.openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        for (HttpCookie cookie : client.getContext().getSessionHandler().getCookieManager().getCookieStore().get(url.toURI()))
            put.addRequestProperty("Cookie", cookie.toString());
        try (OutputStream out = put.getOutputStream()) {
            out.write(content);
        }
        return put.getResponseCode();
    }

    protected static JdbcTemplate database() {
        return new JdbcTemplate(DataSourcesHolder.getDataSources().iterator().next());
    }
}
