/*
 * Describes a source's identifier and the state of its content as XML, with validation, equality
 * and hashing over all four fields. Validation runs the bean validator on this object and then the
 * identifier's own check.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The identifier of a source with the state of its content: when it was last modified, a tag
 * that changes with the content (e.g. an HTTP ETag) and whether the source is temporary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class SourceInformation implements Serializable, Validatable {
    private static final long serialVersionUID = 2950496186016869436L;

    private static final XmlBeanValidator<SourceInformation> validator = new XmlBeanValidator<SourceInformation>(SourceInformation.class);

    /**
     * Written directly by Source when it corrects a missing or wrong identifier.
     */
    @XmlElement(required = true)
    protected SourceIdentifier identifier;

    @XmlAttribute
    protected Date lastModified;

    @XmlAttribute
    protected String contentTag;

    /**
     * A primitive, so it is never null; it reads false unless it is set.
     */
    @XmlAttribute
    protected boolean temporary;

    public SourceInformation() {
    }

    public SourceInformation(SourceIdentifier identifier, Date lastModified, String contentTag, boolean temporary) {
        // No argument is checked here; checks happen only in assertIsValid.
        this.identifier = identifier;
        this.lastModified = lastModified;
        this.contentTag = contentTag;
        this.temporary = temporary;
    }

    @Override
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
        identifier.assertIsValid();
    }

    public SourceIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this information.
     */
    public Date getLastModified() {
        return lastModified;
    }

    public String getContentTag() {
        return contentTag;
    }

    public boolean isTemporary() {
        return temporary;
    }

    @Override
    public String toString() {
        return "SourceInformation{identifier=" + identifier + ", lastModified=" + lastModified
                + ", contentTag='" + contentTag + "', temporary=" + temporary + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceInformation)) return false;

        SourceInformation that = (SourceInformation) o;
        // The flag is compared directly; the other fields are compared null-safely, with two nulls
        // counting as equal.
        if (temporary != that.temporary) return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) return false;
        // Dates compare by their millisecond value, so two Date objects for the same instant are
        // equal.
        if (lastModified != null ? !lastModified.equals(that.lastModified) : that.lastModified != null) return false;
        return contentTag != null ? contentTag.equals(that.contentTag) : that.contentTag == null;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals, in the same order, with each null adding 0.
        // Example: with all three references null and temporary true, the hash is 1; with
        // temporary false, it is 0.
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (lastModified != null ? lastModified.hashCode() : 0);
        result = 31 * result + (contentTag != null ? contentTag.hashCode() : 0);
        return 31 * result + (temporary ? 1 : 0);
    }
}
