package com.pelsavio.grid.acl.ds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.DigestOutputStream;
import java.util.Date;
import java.util.Map;

/**
 * A store of file contents, each kept under the hash that {@link #getHashKeyAlgorithm()} names.
 * New content is written under a temporary key and renamed to its hash once it is complete.
 */
public interface FileContentRepository {
    /** The hash algorithm of the keys, "SHA1" or "MD5". */
    String getHashKeyAlgorithm();

    /** The key as text, as used in upload and download URLs. */
    String encodeHashKey(byte[] hashKey);

    /** The reverse of {@link #encodeHashKey(byte[])}; throws a RuntimeException on invalid text. */
    byte[] decodeHashKey(String encodedHashKey);

    /** A new unique key to write content under before its hash is known. */
    byte[] createTemporaryHashKey();

    boolean isExisting(byte[] hashKey);

    /** Null when no content exists under the key. */
    Date getLastModified(byte[] hashKey);

    /** Throws FileNotFoundException when no content exists under the key. */
    InputStream openForRead(byte[] hashKey) throws IOException;

    /** The stream computes the hash of the written content in the key's algorithm. */
    DigestOutputStream openForWrite(byte[] hashKey) throws IOException;

    void rename(byte[] hashKey, byte[] newHashKey) throws IOException;

    /** The URI that the content is known under inside this server, e.g. as a source's internal URI. */
    URI encodeToInternalURI(byte[] hashKey);

    /** Stores the properties with the content (e.g. its original file name). */
    void attachProperties(byte[] hashKey, Map<String, String> properties) throws IOException;
}
