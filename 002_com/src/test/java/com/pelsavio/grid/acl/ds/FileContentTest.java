/*
 * Checks the upload and download of content. A job's source gets an upload URL, and a PUT sent
 * with the client's session cookies stores the bytes, whose SHA-1 and MD5 then identify the
 * source's content. The download URL comes from FileRequestService, and its response must return
 * the same bytes. The second test covers the failure codes for an upload without a session and for
 * downloads of unknown or malformed hashes.
 */
package com.pelsavio.grid.acl.ds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.FileRequestService;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;
import com.pelsavio.grid.acl.l0.datatypes.SourceIdentifier;
import com.pelsavio.grid.acl.metadata.Metadata;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;

/**
 * Content uploaded for a job's source is stored under its hash and downloaded again.
 */
public class FileContentTest extends ProcessingServer {

    @Test
    public void uploadedContentIsStoredUnderItsHashAndDownloaded() throws Exception {
        // Random content gives a hash that was never stored before, so the upload is always
        // needed.
        byte[] content = ("uploaded " + UUID.randomUUID()).getBytes();
        FileIdentifier identifier = identify(content);
        UUID jobId = processing.prepareJob();
        SourceIdentifier source = processing.assignProcessSource(jobId, URI.create("http://content.example/" + jobId), new Date(), "tag", new Metadata());
        URL upload = processing.assignContentToProcessSource(source);
        assertTrue(upload.getPath().startsWith("/uploads/"));
        // upload sends the cookies of the client's session, which the server requires for the PUT.
        assertEquals(200, upload(upload, content));
        // Once uploaded, the source's content identifier equals the hash of the uploaded bytes.
        assertEquals(identifier, processing.getAssignedSources(jobId).get(0).getSourceContentIdentifier());

        FileRequestService requests = client.getPort(FileRequestService.class);
        URL download = requests.getRemoteTransferURL(identifier);
        // Compared ignoring case, since the hex case of the path is not fixed by this test.
        assertTrue(download.getPath().equalsIgnoreCase("/downloads/" + identifier.getEncodedSHA1Hash()));
        HttpURLConnection get = (HttpURLConnection) download.openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getLastModified() > 0);
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }

        // The batch returns one URL per input, with null for content that was never uploaded.
        assertEquals(Arrays.asList(download, null), requests.getRemoteTransferURLs(BatchCollection.of(identifier,
                identify("never uploaded".getBytes()))));
    }

    @Test
    public void uploadsNeedTheSessionOfTheJobAndDownloadsAKnownHash() throws Exception {
        UUID jobId = processing.prepareJob();
        SourceIdentifier source = processing.assignProcessSource(jobId, URI.create("http://content.example/" + jobId), new Date(), "tag", new Metadata());
        // This connection sends no session cookies, unlike upload, and the server is expected to
        // answer 500.
        HttpURLConnection put = (HttpURLConnection) processing.assignContentToProcessSource(source).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(1);
        assertEquals(500, put.getResponseCode());

        // A well-formed hash of content never stored gives 404.
        assertEquals(404, ((HttpURLConnection) url("/downloads/" + identify(new byte[]{2}).getEncodedSHA1Hash()).openConnection()).getResponseCode());
        // A path that is not a hash gives 400.
        assertEquals(400, ((HttpURLConnection) url("/downloads/xyz").openConnection()).getResponseCode());
    }
}
