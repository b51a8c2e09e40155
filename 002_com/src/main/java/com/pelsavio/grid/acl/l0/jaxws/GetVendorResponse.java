/*
 * JAXB-bound response root wrapping a single Vendor object as an unqualified vendor element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Vendor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendorResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendorResponse", namespace = "http://acl.example/services/level-0")

public class GetVendorResponse {

    /**
     * Vendor is marshalled as a nested element using its own JAXB mapping; null writes no vendor
     * element.
     */
    @XmlElement(name = "vendor", namespace = "")
    private Vendor vendor;

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

}
