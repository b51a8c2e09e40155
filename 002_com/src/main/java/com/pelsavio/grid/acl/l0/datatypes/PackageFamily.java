/*
 * Value type that names a product family by its name, display name and vendor name, all held as
 * XML attributes. Validation is delegated entirely to the bean validator built for this class.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import com.pelsavio.grid.acl.commons.XmlBeanValidator;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The versions of one product of a vendor: packages name it by its base name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class PackageFamily implements Serializable, Validatable {
    private static final long serialVersionUID = -5880117164036938862L;

    private static final XmlBeanValidator<PackageFamily> validator = new XmlBeanValidator<PackageFamily>(PackageFamily.class);

    /**
     * Marked required for the XML binding; the constructor itself accepts null.
     */
    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String displayName;

    @XmlAttribute
    protected String vendorName;

    public PackageFamily() {
    }

    public PackageFamily(String name, String displayName, String vendorName) {
        this.name = name;
        this.displayName = displayName;
        this.vendorName = vendorName;
    }

    @Override
    public void assertIsValid() throws IllegalArgumentException {
        validator.assertIsValid(this);
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "PackageFamily{name='" + name + "', displayName='" + displayName + "', vendorName='" + vendorName + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can equal a PackageFamily that holds the
        // same three strings.
        if (!(o instanceof PackageFamily)) return false;

        PackageFamily that = (PackageFamily) o;
        // Each field is compared null-safely: two nulls count as equal, and one null counts as
        // different.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        return vendorName != null ? vendorName.equals(that.vendorName) : that.vendorName == null;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same three fields as equals, in the order name, display name,
        // vendor name, with each null adding 0, so equal families hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return 31 * result + (vendorName != null ? vendorName.hashCode() : 0);
    }
}
