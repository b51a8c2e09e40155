/*
 * Extends a file's identifier and metadata with its information, adding that part to validation,
 * equality and hashing. It binds the whole as the "file-details" root element for the shared XML
 * serializer. Validation runs the bean validator on this object first, then asks the identifier
 * and the information to validate themselves.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;
import com.pelsavio.grid.acl.commons.XmlSerializer;
import com.pelsavio.grid.acl.metadata.Metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A file's identifier, metadata and information (dates, tags, source counts).
 * <p>
 * Use {@link #getXmlSerializer()} to write or read instances as XML documents.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(namespace = "http://grid.pelsavio.com/services/level-0")
public class FileDetails extends FileMetadata {
    private static final long serialVersionUID = 6716325468950287467L;

    /**
     * Created once for the class and shared by every caller of getXmlSerializer.
     */
    private static final XmlSerializer<FileDetails> xmlSerializer =
            new XmlSerializer<FileDetails>(FileDetails.class, "http://grid.pelsavio.com/services/level-0", "file-details");

    private static final XmlBeanValidator<FileDetails> validator = new XmlBeanValidator<FileDetails>(FileDetails.class);

    public static XmlSerializer<FileDetails> getXmlSerializer() {
        return xmlSerializer;
    }

    @XmlElement(required = true)
    protected FileInformation information;

    public FileDetails() {
    }

    public FileDetails(FileIdentifier identifier, FileInformation information, Metadata metadata) {
        super(identifier, metadata);
        this.information = information;
    }

    @Override
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        identifier.assertIsValid();
        information.assertIsValid();
    }

    public FileInformation getInformation() {
        return information;
    }

    @Override
    public boolean equals(Object o) {
        // The super check requires the exact same class, so the cast below only ever sees a
        // FileDetails.
        if (!super.equals(o)) return false;
        FileInformation other = ((FileDetails) o).information;
        return information != null ? information.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash with the information's hash in the same way that equals
        // combines them, so equal details hash alike; null information adds 0.
        return 31 * super.hashCode() + (information != null ? information.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FileDetails{identifier=" + identifier + ", information=" + information + ", metadata=" + metadata + '}';
    }
}
