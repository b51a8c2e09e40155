/*
 * Holds a vendor's name and display name as XML attributes. It defines no equals or hashCode, so
 * two instances are equal only when they are the same object.
 */
package com.pelsavio.grid.acl.l0.datatypes;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The maker of packages, known by a unique name and shown by its display name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "http://grid.pelsavio.com/services/level-0")
public class Vendor implements Serializable {
    private static final long serialVersionUID = 3620954338911760235L;

    /**
     * Required in the XML binding; the constructor accepts any value, null included.
     */
    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String displayName;

    public Vendor() {
    }

    public Vendor(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "Vendor{name='" + name + "', displayName='" + displayName + "'}";
    }
}
