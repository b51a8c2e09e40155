/*
 * Links a named file identifier to either plain FileInformation or fuller FileDetails for one file
 * inside a package. In XML these appear as the identifier, information and detailedInformation
 * elements. Each constructor sets the identifier and exactly one of the other two.
 * getMemberInformation prefers information and otherwise asks the details for theirs.
 * assertIsValid requires at least one of the two. It checks information when present; otherwise,
 * before validating the details, it aligns their inner identifier with this member's digests and
 * logs a warning when a correction is made.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import internal.net.sf.tinyjee.util.Assert;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    namespace = "http://grid.pelsavio.com/services/level-0")
public class PackageMember implements Serializable, Validatable {
    private static final Logger log = LoggerFactory.getLogger(PackageMember.class);
    private static final long serialVersionUID = 7645169212517493667L;

    private static final XmlBeanValidator<PackageMember> validator = new XmlBeanValidator<PackageMember>(PackageMember.class);

    @XmlElement(
        name = "identifier",
        required = true)
    protected NamedFileIdentifier identifier;

    @XmlElement(name = "information")
    protected FileInformation information;

    /**
     * The Java field is named details, but its XML element is detailedInformation.
     */
    @XmlElement(name = "detailedInformation")
    protected FileDetails details;

    public PackageMember() {}

    public PackageMember(final NamedFileIdentifier identifier, final FileInformation information) {
        Assert.assertNotNull("identifier", identifier);
        Assert.assertNotNull("information", information);
        this.identifier = identifier;
        this.information = information;
    }

    public PackageMember(final NamedFileIdentifier identifier, final FileDetails details) {
        Assert.assertNotNull("identifier", identifier);
        Assert.assertNotNull("details", details);
        this.identifier = identifier;
        this.details = details;
    }

    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        identifier.assertIsValid();
        // The value passed is details when present and information otherwise, so the assertion
        // fails only when both are null.
        Assert.assertNotNull("PackageMember#fileDetails || PackageMember#fileInformation", ((details == null) ? information : details));
        // When both are set, information is validated, and the details are neither corrected nor
        // validated.
        if(information != null) {
            information.assertIsValid();
        } else if(details != null) {
            ensureFileDetailsContainMemberIdentifiers();
            details.assertIsValid();
        }
    }

    /**
     * If the identifier inside the file details differs from this member's identifier, replaces the identifier
     * of the file details with the member's sha1 and md5.
     */
    public void ensureFileDetailsContainMemberIdentifiers() {
        // identifierEquals compares only the digests and ignores the file name, so a name
        // difference alone triggers no correction. details must be non-null here; assertIsValid
        // calls this only in its details branch.
        if(!this.identifier.identifierEquals(details.getIdentifier())) {
            // This instance is built only for the log message; the assignment below builds a
            // second one with the same digests.
            final FileIdentifier id = new FileIdentifier(identifier.sha1, identifier.md5);
            log.warn("TMACL-01440:Correcting the identifier inside the file details of member '{}' it should be '{}'.", identifier, id);
            details.identifier = new FileIdentifier(identifier.sha1, identifier.md5);
        }
    }

    public NamedFileIdentifier getIdentifier() {
        return identifier;
    }

    public FileInformation getInformation() {
        return information;
    }

    public FileDetails getDetails() {
        return details;
    }

    public FileInformation getMemberInformation() {
        // This assumes at least one of information and details is set, as assertIsValid requires;
        // with both null it throws NullPointerException.
        return (information == null) ? details.getInformation() : information;
    }

    public String toString() {
        // getMemberInformation is used, so the output shows whichever information the member
        // carries.
        return "PackageMember{"
            + "identifier=" + identifier
            + ", info=" + getMemberInformation()
            + '}';
    }

    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof PackageMember)) return false;

        final PackageMember that = (PackageMember) o;

        if(details != null ? !details.equals(that.details) : that.details != null) return false;
        if(information != null ? !information.equals(that.information) : that.information != null) return false;
        // identifier is dereferenced without a null check, as in hashCode, so both rely on it
        // being set, as every constructor except the no-argument one asserts.
        if(!identifier.equals(that.identifier)) return false;

        return true;
    }

    public int hashCode() {
        int result = identifier.hashCode();
        result = 31 * result + (information != null ? information.hashCode() : 0);
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }
}
