/*
 * Pairs a file identifier with optional custom metadata and serves as the base of FileDetails.
 * Validation runs the bean validator on this object, then the identifier's own check. Equality and
 * hashing cover both fields. Because equals demands the exact same class, a base instance never
 * equals a subclass instance holding the same values.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.StringCaches;
import com.pelsavio.grid.acl.commons.XmlBeanValidator;
import com.pelsavio.grid.acl.metadata.Metadata;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A file's identifier with its custom metadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileMetadata implements MetadataOwner, Serializable, Validatable {
    private static final long serialVersionUID = -2035925934338719810L;

    private static final XmlBeanValidator<FileMetadata> validator = new XmlBeanValidator<FileMetadata>(FileMetadata.class);

    /**
     * Written directly by PackageMember when it corrects the identifier of its details.
     */
    @XmlElement(required = true)
    protected FileIdentifier identifier;

    @XmlElement(namespace = "http://grid.pelsavio.com/metadata/1.0")
    protected Metadata metadata;

    public FileMetadata() {
    }

    public FileMetadata(FileIdentifier identifier, Metadata metadata) {
        // Rejects a null identifier here; the no-argument constructor, which JAXB needs, leaves it
        // null until it is filled.
        Assert.assertNotNull("identifier", identifier);
        this.identifier = identifier;
        // Metadata may be null; unlike setMetadata, this constructor does not pass it to the
        // string cache.
        this.metadata = metadata;
    }

    @Override
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        identifier.assertIsValid();
    }

    public FileIdentifier getIdentifier() {
        return identifier;
    }

    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * The new metadata is passed to the shared metadata string cache.
     */
    @Override
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
        StringCaches.getInstance().getMetadataStringCache().shareStrings(metadata);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{identifier=" + identifier + ", metadata=" + metadata + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps equals symmetric between this class
        // and FileDetails, which adds a field.
        if (o == null || o.getClass() != getClass()) return false;

        FileMetadata that = (FileMetadata) o;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) return false;
        return metadata != null ? metadata.equals(that.metadata) : that.metadata == null;
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        // Example: with null metadata, the hash is 31 times the identifier's hash.
        return 31 * result + (metadata != null ? metadata.hashCode() : 0);
    }
}
