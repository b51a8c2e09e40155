package com.pelsavio.grid.acl.metadata;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Access level enum used to specify Meta access levels.
 */
@XmlEnum
@XmlType(namespace = "http://grid.pelsavio.com/metadata-profile/1.0")
public enum AccessLevel {
    /**
     * Constants are marshalled to XML by their names, so renaming one changes the XML values it
     * reads and writes.
     */
    PRIVATE, PROTECTED, PUBLIC
}
