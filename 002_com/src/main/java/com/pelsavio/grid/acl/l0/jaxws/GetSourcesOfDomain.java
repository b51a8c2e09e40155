/*
 * JAXB-bound message root in the level-0 namespace that carries a domain name and a page number.
 * JAXB reads and writes the fields directly, so the getters and setters serve only Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getSourcesOfDomain", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getSourcesOfDomain", namespace = "http://acl.example/services/level-0", propOrder = {
		"domainName", 
		"pageNumber" 
})

public class GetSourcesOfDomain {

    // Child elements use an empty namespace, so they stay unqualified under the namespaced root;
    // propOrder writes domainName before pageNumber.
    @XmlElement(name = "domainName", namespace = "")
    private String domainName;
    // A primitive int, so an incoming message without a pageNumber element leaves this at 0 rather
    // than null.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
