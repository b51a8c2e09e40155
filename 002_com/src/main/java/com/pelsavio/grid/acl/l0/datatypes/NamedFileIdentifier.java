/*
 * Pairs the sha1 and md5 digests inherited from FileIdentifier with a file name, and binds the
 * name to XML as a required attribute. equals and hashCode combine the inherited digest comparison
 * with the name. identifierEquals and extractIdentifier let callers compare or take out just the
 * digest part. Validation goes through one static XmlBeanValidator built for this class.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import internal.net.sf.tinyjee.util.Assert;
import internal.net.sf.tinyjee.util.Hex;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    namespace = "http://grid.pelsavio.com/services/level-0")
public class NamedFileIdentifier extends FileIdentifier implements Serializable {
    private static final long serialVersionUID = -977831850822690652L;

    private static final XmlBeanValidator<NamedFileIdentifier> validator = new XmlBeanValidator<NamedFileIdentifier>(NamedFileIdentifier.class);

    @XmlAttribute(required = true)
    protected String fileName = "";

    public NamedFileIdentifier() {}

    public NamedFileIdentifier(final FileIdentifier fileIdentifier, final String fileName) {
        // This reads the sha1 and md5 fields of the given identifier directly, so a null
        // fileIdentifier throws NullPointerException here, before the name check runs.
        this(fileIdentifier.sha1, fileIdentifier.md5, fileName);
    }

    public NamedFileIdentifier(final byte[] sha1, final String fileName) {
        // md5 is passed as null; toString then prints "null" for it.
        this(sha1, null, fileName);
    }

    public NamedFileIdentifier(final byte[] sha1, final byte[] md5, final String fileName) {
        super(sha1, md5);
        // Only the constructors reject a null name; setFileName stores whatever it is given.
        Assert.assertNotNull("fileName", fileName);
        this.fileName = fileName;
    }

    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public String toString() {
        // Digests are hex-encoded for readability, and a missing digest prints as null instead of
        // failing.
        return "NamedFileIdentifier{"
            + "fileName='" + fileName + '\''
            + ", sha1=" + ((sha1 == null) ? null : Hex.encode(sha1))
            + ", md5=" + ((md5 == null) ? null : Hex.encode(md5))
            + '}';
    }

    public FileIdentifier extractIdentifier() {
        // Builds a plain FileIdentifier from the same sha1 and md5, dropping the file name.
        return new FileIdentifier(sha1, md5);
    }

    public boolean identifierEquals(final FileIdentifier id) {
        // This calls FileIdentifier.equals directly, so only the digest part is compared and
        // fileName is ignored. Two instances with the same digests but the names "a.txt" and
        // "b.txt" match here, but not under equals.
        return super.equals(id);
    }

    public boolean equals(final Object o) {
        if(this == o) return true;
        if(!(o instanceof NamedFileIdentifier)) return false;
        // The digests are compared first through the superclass; the name is checked only when
        // they match.
        if(!super.equals(o)) return false;
        final NamedFileIdentifier that = (NamedFileIdentifier) o;
        return fileName.equals(that.fileName);
    }

    public int hashCode() {
        int result = super.hashCode();
        // The standard 31-multiplier combination: the superclass digest hash is multiplied by 31
        // and the name's hash is added, so equal digests with different names usually hash apart.
        result = 31 * result + fileName.hashCode();
        return result;
    }
}
