/*
 * JAXB-bound response root with one unqualified child, vendorNames, of type NameListPage, bound by
 * field.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendorNamesResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendorNamesResponse", namespace = "http://acl.example/services/level-0")

public class GetVendorNamesResponse {

    /**
     * The element name vendorNames differs from the type name, and it is this annotation that sets
     * the XML name. A null value omits the element.
     */
    @XmlElement(name = "vendorNames", namespace = "")
    private NameListPage vendorNames;

    public NameListPage getVendorNames() {
        return vendorNames;
    }

    public void setVendorNames(NameListPage vendorNames) {
        this.vendorNames = vendorNames;
    }

}
