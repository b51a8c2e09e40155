/*
 * JAXB-bound message root with one child, an unqualified pageNumber element holding an int.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendorNames", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendorNames", namespace = "http://acl.example/services/level-0")

public class GetVendorNames {

    /**
     * Primitive int, so if the element is missing on unmarshal the value stays 0.
     */
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
