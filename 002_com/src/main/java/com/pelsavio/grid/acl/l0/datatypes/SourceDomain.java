/*
 * Names the domain of a source and carries its metadata. getDomainNameFrom derives the name from a
 * URI, and equality and hashing cover both name and metadata.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;
import java.net.URI;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The domain that sources come from (the host of their URIs), with custom metadata such as a job
 * priority for all of its sources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class SourceDomain implements MetadataOwner, Serializable {
    private static final long serialVersionUID = -8017545000994806725L;

    /**
     * The lower-cased host of the URI, or its scheme when it has no host (e.g. "urn").
     */
    public static String getDomainNameFrom(URI uri) {
        Assert.assertNotNull("uri", uri);
        String name = uri.getHost() != null ? uri.getHost() : uri.getScheme();
        // A URI with neither a host nor a scheme, such as a relative path, fails here.
        Assert.assertNotNull("uri#host || uri#scheme", name);
        // Locale.ROOT keeps the lower-casing independent of the default locale.
        return name.toLowerCase(Locale.ROOT);
    }

    @XmlAttribute(required = true)
    protected String name;

    @XmlElement(namespace = "http://grid.pelsavio.com/metadata/1.0")
    protected Metadata metadata;

    public SourceDomain() {
    }

    public SourceDomain(String name, Metadata metadata) {
        // The name is stored as given and is not lower-cased; only getDomainNameFrom lowers it.
        Assert.assertNotNull("name", name);
        this.name = name;
        this.metadata = metadata;
    }

    public String getName() {
        return name;
    }

    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
        // Only this setter hands metadata to the string cache; the constructor stores it directly.
        StringCaches.getInstance().getMetadataStringCache().shareStrings(metadata);
    }

    @Override
    public String toString() {
        return "SourceDomain{name='" + name + "', metadata=" + metadata + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceDomain)) return false;

        SourceDomain that = (SourceDomain) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return metadata != null ? metadata.equals(that.metadata) : that.metadata == null;
    }

    @Override
    public int hashCode() {
        return 31 * (name != null ? name.hashCode() : 0) + (metadata != null ? metadata.hashCode() : 0);
    }
}
