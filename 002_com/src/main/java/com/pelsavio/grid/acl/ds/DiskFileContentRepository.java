/*
 * Stores file contents on disk, one file per hash key, named by the key in hex. A writer opens a
 * stream under a random temporary key; the stream computes the SHA-1 of the bytes as they pass,
 * and once the content is complete the caller renames it to that hash. Existence, date, read and
 * URI calls all map the key to a path through the same getFile, and attached properties go to a
 * sibling file with the ".properties" suffix.
 */
package com.pelsavio.grid.acl.ds;

import com.pelsavio.grid.acl.commons.Hex;
import com.pelsavio.grid.acl.commons.Paths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.springframework.stereotype.Repository;

/**
 * Keeps each content in a file named by its SHA-1 in hex, in the folder "content" under the
 * resource path; the properties attached to a content lie beside it in "{sha1}.properties".
 */
@Repository("ds_FileContentRepository")
public class DiskFileContentRepository implements FileContentRepository {

    /**
     * Serves both as the algorithm name reported to callers and as the MessageDigest algorithm, so
     * written digests and final keys always agree.
     */
    private static final String ALGORITHM = "SHA1";

    private final SecureRandom random = new SecureRandom();

    /**
     * Only builds the path; nothing here checks that the folder or the file exists.
     */
    private File getFile(byte[] hashKey) {
        return new File(new File(Paths.getResourcePath(), "content"), encodeHashKey(hashKey));
    }

    @Override
    public String getHashKeyAlgorithm() {
        return ALGORITHM;
    }

    @Override
    public String encodeHashKey(byte[] hashKey) {
        return Hex.encode(hashKey);
    }

    @Override
    public byte[] decodeHashKey(String encodedHashKey) {
        return Hex.decode(encodedHashKey);
    }

    /**
     * A random key of the length of a SHA-1.
     */
    @Override
    public byte[] createTemporaryHashKey() {
        // Twenty bytes is the SHA-1 digest length, so a temporary key encodes to a name as long as
        // a final one.
        byte[] key = new byte[20];
        random.nextBytes(key);
        return key;
    }

    @Override
    public boolean isExisting(byte[] hashKey) {
        return getFile(hashKey).isFile();
    }

    @Override
    public Date getLastModified(byte[] hashKey) {
        File file = getFile(hashKey);
        // A directory or a missing path both give null, matching isExisting.
        return file.isFile() ? new Date(file.lastModified()) : null;
    }

    @Override
    public InputStream openForRead(byte[] hashKey) throws IOException {
        // FileInputStream throws FileNotFoundException when no content lies under the key.
        return new FileInputStream(getFile(hashKey));
    }

    @Override
    public DigestOutputStream openForWrite(byte[] hashKey) throws IOException {
        File file = getFile(hashKey);
        // Creates the content folder on the first write; its boolean result is ignored, so a
        // failure only shows when the stream opens.
        file.getParentFile().mkdirs();
        try {
            // The caller reads the digest from this stream after writing and passes it to rename
            // as the final key.
            return new DigestOutputStream(new FileOutputStream(file), MessageDigest.getInstance(ALGORITHM));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void rename(byte[] hashKey, byte[] newHashKey) throws IOException {
        // File.renameTo reports failure only by returning false, so that is turned into an
        // IOException naming both keys.
        if (!getFile(hashKey).renameTo(getFile(newHashKey)))
            throw new IOException("Failed renaming the content " + encodeHashKey(hashKey) + " to " + encodeHashKey(newHashKey));
    }

    @Override
    public URI encodeToInternalURI(byte[] hashKey) {
        return getFile(hashKey).toURI();
    }

    @Override
    public void attachProperties(byte[] hashKey, Map<String, String> properties) throws IOException {
        Properties stored = new Properties();
        stored.putAll(properties);
        // Each call replaces any earlier properties file of this content rather than merging into
        // it.
        try (OutputStream out = new FileOutputStream(getFile(hashKey).getPath() + ".properties")) {
            stored.store(out, null);
        }
    }
}
