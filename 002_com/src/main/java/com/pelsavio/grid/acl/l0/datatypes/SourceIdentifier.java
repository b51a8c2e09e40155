package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import internal.net.sf.tinyjee.collections.ArrayKey;
import internal.net.sf.tinyjee.util.Assert;
import internal.net.sf.tinyjee.util.Hex;

import java.io.Serializable;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Identifies a source by the SHA1 of its URI. Equality, hashing and ordering depend only on the
 * 20-byte hash.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class SourceIdentifier implements Serializable, Comparable<SourceIdentifier>, Validatable
{
    private static final long serialVersionUID = -8376175255679453004L;

    private static final XmlBeanValidator<SourceIdentifier> validator = new XmlBeanValidator<SourceIdentifier>(SourceIdentifier.class);
    private static final Charset digestCharset = Charset.forName("US-ASCII");
    /**
     * Shared prototype that is never updated itself. Every hash is computed on a clone, because
     * MessageDigest instances keep state between calls.
     */
    private static final MessageDigest templateSHA1;
    static {
        try {
            templateSHA1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            // A failure here surfaces as a class initialisation error and leaves the class
            // unusable.
            throw new RuntimeException(e);
        }
    }

    static boolean containsNonASCIIChar(URI uri) {
        return uri != null && containsNonASCIIChar(uri.toString());
    }
    /**
     * Lets plain ASCII strings skip URI parsing. A null string throws NullPointerException here.
     */
    static boolean containsNonASCIIChar(String uri) {
        int n = uri.length();
        if (n == 0) return false;
        int i = 0;
        do {
            if (uri.charAt(i) >= 128) return true;
        } while (++i < n);
        return false;       
    }
    private static String encodeURI(String uri) {
        // Only non-ASCII strings are parsed and percent-encoded. An ASCII string with invalid URI
        // syntax is still hashed as is, but a non-ASCII one must parse, or URI.create throws
        // IllegalArgumentException.
        return containsNonASCIIChar(uri) ? URI.create(uri).toASCIIString() : uri;
    }
    private static String encodeURI(URI uri) {
        return uri.toASCIIString();
    }

    @XmlAttribute(required=true)
    @XmlJavaTypeAdapter(HexBinaryAdapter.class)
    protected byte[] sha1;

    /**
     * Default constructor.
     */
    public SourceIdentifier() {
    }
    
    /**
     * Convenience constructor
     * @param sha1 SHA1 hash
     */
    public SourceIdentifier(byte[] sha1) {
        setSHA1Hash(sha1);
    }

    /**
     * Convenience constructor (uses {@link #SourceIdentifier(URI, URI)}).
     * @param source the source to use URIs from
     */
    public SourceIdentifier(Source source) {
        this(source.getRemoteURI(), source.getInternalURI());
    }

    /**
     * Convenience constructor
     * 
     * Creates a SourceIdentifier based on a URI. If the remoteURI is not null, its SHA1 hash
     * will be value of the sha1 property. Otherwise the SHA1 code of the internalURI
     * will be used.
     * 
     * Note: If the remoteURI isn't null, the internalURI will be ignored!
     * 
     * @param remoteURI the remote URI to use (hash of)
     * @param internalURI the internal URI to use (hash of) if no remote URI available
     */
    public SourceIdentifier(URI remoteURI, URI internalURI) {
        URI u = remoteURI;
        if (u == null) u = internalURI;
        // When both URIs are null this fails before any hashing.
        Assert.assertNotNull("remoteURI && internalURI", u); 
        setSHA1Hash(u);
    }

    /**
     * Convenience constructor
     * 
     * Creates a SourceIdentifier for a URI string. The SHA1 hash of the ASCII-encoded
     * URI string will be set as the value of the sha1 property.
     * 
     * @param uri the URI string to hash
     */
    public SourceIdentifier(String uri) {
        setSHA1Hash(uri);
    }

    @Override
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
    }

    void setSHA1Hash(byte[] sha1) {
        Assert.assertNotNull("sha1", sha1);
        // Only raw digests of SHA1 length (20 bytes) are accepted. The array is stored as given,
        // not copied.
        Assert.assertEquals("sha1#length", templateSHA1.getDigestLength(), sha1.length);
        this.sha1 = sha1;
    }

    void setSHA1Hash(URI uri) {
        doSetSHA1Hash(encodeURI(uri));
    }

    void setSHA1Hash(String uri) {
        doSetSHA1Hash(encodeURI(uri));
    }
    
    private void doSetSHA1Hash(String uri) {
        if (uri == null) return;
        try {
            MessageDigest md = (MessageDigest)templateSHA1.clone();
            // After encodeURI the input is pure ASCII, so US-ASCII turns each char into exactly
            // one byte with no replacement.
            this.sha1 = md.digest( uri.getBytes(digestCharset) ); 
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); //should never happen
        }
    }

    public byte[] getSHA1Hash() {
        // Callers get a copy, so they cannot change the bytes used by equals and hashCode.
        return sha1.clone();
    }
    
    @Override
    public String toString() {
        return "SourceIdentifier{" +
                "sha1=" + (sha1 == null ? null : Hex.encode(sha1)) +
                '}';
    }

    @Override
    public int compareTo(SourceIdentifier o) {
        return ArrayKey.wrap(sha1).compareTo(ArrayKey.wrap(o.sha1));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceIdentifier)) return false;

        SourceIdentifier that = (SourceIdentifier) o;
        return Arrays.equals(sha1, that.sha1);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(sha1);
    }
}
