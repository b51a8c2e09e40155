/*
 * JAXB-bound message root carrying a domain name, a DaysRange named lastModifiedRange, and a page
 * number. Fields are bound directly, and propOrder fixes the element order as domainName, then
 * lastModifiedRange, then pageNumber, so reordering the fields does not change the XML.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.DaysRange;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getSourcesOfDomainInRange", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSourcesOfDomainInRange", namespace = "http://acl.example/services/level-0", propOrder = {
		"domainName", 
		"lastModifiedRange", 
		"pageNumber" 
})

public class GetSourcesOfDomainInRange {

    @XmlElement(name = "domainName", namespace = "")
    private String domainName;
    // Marshalled as a nested, unqualified element with whatever structure JAXB derives for
    // DaysRange; a null value writes no lastModifiedRange element at all.
    @XmlElement(name = "lastModifiedRange", namespace = "")
    private DaysRange lastModifiedRange;
    // Primitive int: when pageNumber is absent on unmarshal, the field keeps the Java default of
    // 0.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public DaysRange getLastModifiedRange() {
        return lastModifiedRange;
    }

    public void setLastModifiedRange(DaysRange lastModifiedRange) {
        this.lastModifiedRange = lastModifiedRange;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
