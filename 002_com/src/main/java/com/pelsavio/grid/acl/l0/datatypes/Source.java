package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.commons.XmlBeanValidator;
import com.pelsavio.grid.acl.metadata.Meta;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data-source described by a remote and/or an internal URI, its source information, its domain and custom metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class Source implements MetadataOwner, Serializable, Comparable<Source>, Validatable {
    static final private Logger log = LoggerFactory.getLogger(Source.class);


    /**
     * The version of this type.
     */
    private static final long serialVersionUID = -4910742592145380960L;
    private static final XmlBeanValidator<Source> validator = new XmlBeanValidator<Source>(Source.class);

    /**
     * Metadata-Key for SHA1 of source.
     */
    public static final String META_KEY_SOURCE_CONTENT_SHA1 = "sourceContentSHA1";

    /**
     * Metadata-Key for MD5 of source.
     */
    public static final String META_KEY_SOURCE_CONTENT_MD5 = "sourceContentMD5";

    /**
     * The "external" URI of the source.
     */
    @XmlAttribute
    protected URI remoteURI;

    /**
     * The "internal" URI of the source.
     */
    @XmlAttribute
    protected URI internalURI;

    /**
     * The source information including the identifier.
     */
    @XmlElement(required = true)
    protected SourceInformation sourceInformation;

    /**
     * The domain from which the source was created.
     */
    @XmlElement
    protected SourceDomain sourceDomain;

    /**
     * The metadata of the source.
     */
    @XmlElement(namespace = "http://grid.pelsavio.com/metadata/1.0")
    protected Metadata metadata;

    /**
     * Creates an uninitialized instance.
     */
    public Source() {
    }

    public Source(final URI remoteURI,
                  final URI internalURI,
                  final SourceInformation sourceInformation,
                  final SourceDomain sourceDomain,
                  final Metadata metadata) {

        // sourceInformation is required, because the identifier is stored in it.
        Assert.assertNotNull("sourceInformation", sourceInformation);
        // The expression is null only when both URIs are null, so at least one must be given.
        Assert.assertNotNull("remoteURI && internalURI", (remoteURI == null ? internalURI : remoteURI));
        this.remoteURI = remoteURI;
        this.internalURI = internalURI;
        this.sourceInformation = sourceInformation;
        this.sourceDomain = sourceDomain;
        this.metadata = metadata;

        // The identifier is derived from the URIs, so it must be built after they are converted to
        // match the stored values.
        convertURIsToPlainASCII();
        ensureIdentifierIsSetAndValid();
    }

    /**
     * Validates this source, converts its URIs to plain ASCII and corrects its identifier if needed.
     */
    @Override
    public void assertIsValid() {
        // This check also changes the source: it converts the URIs and may replace the identifier,
        // which changes equals and hashCode. Avoid calling it while the source is a key in a
        // hash-based collection.
        validator.assertIsValid(this);
        Assert.assertNotNull("remoteURI && internalURI", (remoteURI == null ? internalURI : remoteURI));
        sourceInformation.assertIsValid();
        convertURIsToPlainASCII();
        ensureIdentifierIsSetAndValid();
    }

    /**
     * Replaces a missing or differing identifier with one built from the current URIs, and logs a
     * warning when it does.
     */
    public void ensureIdentifierIsSetAndValid() {
        SourceIdentifier id = new SourceIdentifier(remoteURI, internalURI);
        SourceIdentifier existingId = sourceInformation.getIdentifier();
        if (existingId == null || existingId.equals(id) == false) {
            log.warn("TMACL-01420:Correcting the identifier in source '{}' it should be '{}' but was '{}'.", new Object[]{remoteURI, id, existingId});
            sourceInformation.identifier = id;
        }
    }

    public void convertURIsToPlainASCII() {
        // toASCIIString percent-encodes non-ASCII characters as UTF-8; for example, "é" becomes
        // "%C3%A9".
        if (SourceIdentifier.containsNonASCIIChar(remoteURI)) {
            remoteURI = URI.create(remoteURI.toASCIIString());
        }
        if (SourceIdentifier.containsNonASCIIChar(internalURI)) {
            internalURI = URI.create(internalURI.toASCIIString());
        }
    }

    /**
     * The remote URI, may be {@code null} if the internal URI is set.
     */
    public URI getRemoteURI() {
        return remoteURI;
    }

    /**
     * The internal URI, may be {@code null} if the remote URI is set.
     * <p/>
     * Note that when the {@link #getRemoteURI()} is {@code null} and this URI is already set, changing it is illegal.
     */
    public URI getInternalURI() {
        return internalURI;
    }

    /**
     * The source information of this source.
     */
    public SourceInformation getSourceInformation() {
        return sourceInformation;
    }

    public SourceDomain getSourceDomain() {
        return sourceDomain;
    }

    /**
     * On an internal-only source, the internal URI may be set again only to an equal value. A null
     * argument throws NullPointerException. Unlike the constructor, this does not correct the
     * identifier; that happens on the next assertIsValid.
     */
    public void setInternalURI(URI internalURI) {
        if (remoteURI == null && this.internalURI != null && !this.internalURI.equals(internalURI)) {
            throw new IllegalStateException("The internal URI is only allowed to get changed when the remote URI is non-null. Changing the internal URI on an internal source would change its ID in therefore illegal.");
        }
        this.internalURI = URI.create(internalURI.toASCIIString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the metadata of this source.
     *
     * @param metadata the metadata to set.
     */
    @Override
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
        // The new metadata is passed to the shared metadata string cache.
        StringCaches.getInstance().getMetadataStringCache().shareStrings(metadata);
    }

    /**
     * Convinience method for fetching the attached SHA1(and optional MD5) from the metdata
     *
     * @return The identifier from the metadata, otherwise null
     */
    public FileIdentifier getSourceContentIdentifier() {
        // Without a SHA1 entry the result is null, even if an MD5 entry exists.
        Metadata md = getMetadata();
        if (md == null) {
            return null;
        }
        Meta sha1 = md.get(META_KEY_SOURCE_CONTENT_SHA1);
        Meta md5 = md.get(META_KEY_SOURCE_CONTENT_MD5);
        if (sha1 == null) {
            return null;
        } else {
            return new FileIdentifier(sha1.getBinaryValue(), md5 == null ? null : md5.getBinaryValue());
        }
    }

    /**
     * Sets the value to use the 2 known attributes or remove them if the identifier is null
     *
     * @param identifier the identifier to store, may be {@code null}.
     */
    public void setSourceContentIdentifier(FileIdentifier identifier) {
        // A null identifier removes both keys.
        byte[] sha1 = identifier == null ? null : identifier.getSHA1Hash();
        byte[] md5 = identifier == null ? null : identifier.getMD5Hash();

        Metadata md = getMetadata();
        if (md == null) {
            // No empty metadata is created when there is nothing to store.
            if (sha1 == null && md5 == null) {
                return;
            }
            // Goes through setMetadata so the string cache sees the new metadata. The value is
            // re-read in case an override does not store it.
            setMetadata(new Metadata());
            md = getMetadata();
            if (md == null) {
                throw new IllegalStateException("Cannot set metadata in " + this);
            }
        }

        // Each hash is handled separately: a null MD5 removes any stale MD5 entry while the SHA1
        // is written.
        if (sha1 == null) {
            md.remove(META_KEY_SOURCE_CONTENT_SHA1);
        } else {
            md.addOrGet(META_KEY_SOURCE_CONTENT_SHA1).value(sha1);
        }
        if (md5 == null) {
            md.remove(META_KEY_SOURCE_CONTENT_MD5);
        } else {
            md.addOrGet(META_KEY_SOURCE_CONTENT_MD5).value(md5);
        }
    }

    @Override
    public String toString() {
        return "Source{" +
                "remoteURL=" + remoteURI +
                ", internalURL=" + internalURI +
                ", sourceDomain=" + sourceDomain +
                ", metadata=" + metadata +
                '}';
    }

    @Override
    public int compareTo(final Source o) {
        // Sources are ordered by remote URI when both have one, otherwise by internal URI when
        // both have one, otherwise by identifier. A result of 0 does not imply equals, which also
        // compares metadata and domain.
        if (remoteURI != null && o.remoteURI != null) {
            return remoteURI.compareTo(o.remoteURI);
        } else if (internalURI != null && o.internalURI != null) {
            return internalURI.compareTo(o.internalURI);
        } else {
            return getSourceInformation().getIdentifier().compareTo(o.getSourceInformation().getIdentifier());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Source)) return false;

        Source source = (Source) o;

        if (internalURI != null ? !internalURI.equals(source.internalURI) : source.internalURI != null) return false;
        if (remoteURI != null ? !remoteURI.equals(source.remoteURI) : source.remoteURI != null) return false;
        if (sourceInformation != null ? !sourceInformation.equals(source.sourceInformation) : source.sourceInformation != null) return false;
        if (metadata != null ? !metadata.equals(source.metadata) : source.metadata != null) return false;
        if (sourceDomain != null ? !sourceDomain.equals(source.sourceDomain) : source.sourceDomain != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = remoteURI != null ? remoteURI.hashCode() : 0;
        result = 31 * result + (internalURI != null ? internalURI.hashCode() : 0);
        result = 31 * result + (sourceDomain != null ? sourceDomain.hashCode() : 0);
        result = 31 * result + (sourceInformation != null ? sourceInformation.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        return result;
    }
}
