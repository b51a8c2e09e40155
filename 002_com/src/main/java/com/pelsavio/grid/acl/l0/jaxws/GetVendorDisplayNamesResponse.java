/*
 * JAXB-bound response root carrying a collection of strings as repeated unqualified displayName
 * elements.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendorDisplayNamesResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendorDisplayNamesResponse", namespace = "http://acl.example/services/level-0")

public class GetVendorDisplayNamesResponse {

    /**
     * Each entry is written as a separate displayName element in the collection's iteration order.
     * A null collection writes no elements.
     */
    @XmlElement(name = "displayName", namespace = "")
    private Collection<String> displayName;

    public Collection<String> getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Collection<String> displayName) {
        this.displayName = displayName;
    }

}
