/*
 * Bundles a package's optional family, its required information, optional metadata and required
 * file metadata into one XML root element. The constructor normalizes the file metadata to the
 * exact FileMetadata class before storing it. assertIsValid runs this class's validator and then
 * each nested part's own check. setMetadata also passes the new metadata through the shared
 * metadata string cache. equals and hashCode compare all four fields, treating null safely.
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
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(
    namespace = "http://grid.pelsavio.com/services/level-0")
public class PackageDetails implements MetadataOwner, Serializable, Validatable {
    private static final long serialVersionUID = 3011380580794131925L;

    /**
     * A single static validator instance is shared by all objects of this class.
     */
    private static final XmlBeanValidator<PackageDetails> validator = new XmlBeanValidator<PackageDetails>(PackageDetails.class);

    @XmlElement
    protected PackageFamily packageFamily;

    @XmlElement(required = true)
    protected PackageInformation packageInformation;

    @XmlElement(namespace = "http://grid.pelsavio.com/metadata/1.0")
    protected Metadata metadata;

    @XmlElement(required = true)
    protected FileMetadata fileMetadata;

    public PackageDetails() {}

    public PackageDetails(final PackageFamily packageFamily, final PackageInformation packageInformation,
                          final Metadata metadata, FileMetadata fileMetadata) {
        // Only packageInformation is asserted; packageFamily, metadata and fileMetadata may be
        // null here.
        Assert.assertNotNull("packageInformation", packageInformation);
        this.packageFamily = packageFamily;
        this.packageInformation = packageInformation;
        this.metadata = metadata;
        // getClass().equals is used rather than instanceof, so only objects of exactly
        // FileMetadata are stored as given. An instance of any subclass is rebuilt from its
        // identifier and metadata alone, so a stored non-null value is always of class
        // FileMetadata itself. A null value passes through unchanged.
        if(fileMetadata != null && !fileMetadata.getClass().equals(FileMetadata.class)) {
            // Subclass instances are replaced by a plain FileMetadata holding only identifier and metadata
            fileMetadata = new FileMetadata(fileMetadata.getIdentifier(), fileMetadata.getMetadata());
        }
        this.fileMetadata = fileMetadata;
    }

    /**
     * The bean's own validator runs first. The family is checked only when it is present.
     * packageInformation and fileMetadata are called without null checks, so they must be set by
     * then, as their required element flags indicate.
     */
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        if(packageFamily != null) packageFamily.assertIsValid();
        packageInformation.assertIsValid();
        fileMetadata.assertIsValid();
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public PackageFamily getPackageFamily() {
        return packageFamily;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Unlike the constructor and JAXB's direct field access, this setter also hands the new
     * metadata to shareStrings of the singleton metadata string cache.
     */
    public void setMetadata(final Metadata metadata) {
        this.metadata = metadata;
        StringCaches.getInstance().getMetadataStringCache().shareStrings(metadata);
    }

    public FileMetadata getFileMetadata() {
        return fileMetadata;
    }

    /**
     * packageFamily and fileMetadata are left out of the text.
     */
    public String toString() {
        return "PackageDetails{"
            + "packageInformation=" + packageInformation
            + ", metadata=" + metadata
            + '}';
    }

    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof PackageDetails)) return false;

        final PackageDetails that = (PackageDetails) o;

        // Each field is compared with the same pattern: equal when both are null, or when the left
        // value equals the right one.
        if(fileMetadata != null ? !fileMetadata.equals(that.fileMetadata) : that.fileMetadata != null) return false;
        if(metadata != null ? !metadata.equals(that.metadata) : that.metadata != null) return false;
        if(packageFamily != null ? !packageFamily.equals(that.packageFamily) : that.packageFamily != null) return false;
        if(packageInformation != null ? !packageInformation.equals(that.packageInformation) : that.packageInformation != null) return false;

        return true;
    }

    public int hashCode() {
        // The same four fields as in equals are combined, so equal objects hash alike. An instance
        // with every field null hashes to 0.
        int result = (packageFamily != null ? packageFamily.hashCode() : 0);
        result = 31 * result + (packageInformation != null ? packageInformation.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        result = 31 * result + (fileMetadata != null ? fileMetadata.hashCode() : 0);
        return result;
    }
}
