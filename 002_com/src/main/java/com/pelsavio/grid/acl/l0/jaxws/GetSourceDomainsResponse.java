/*
 * Binds the getSourceDomainsResponse XML element to an object holding one SourceDomainListPage.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomainListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomainsResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomainsResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomainsResponse {
    /**
     * The sourceDomains child element is unqualified. JAXB sets the field itself, and the setter
     * stores the given reference as-is, with no null check or copy.
     */
    @XmlElement(name = "sourceDomains", namespace = "")
    private SourceDomainListPage sourceDomains;
    
    public GetSourceDomainsResponse() {
    }
    
    public SourceDomainListPage getSourceDomains() {
        return sourceDomains;
    }
    
    public void setSourceDomains(SourceDomainListPage sourceDomains) {
        this.sourceDomains = sourceDomains;
    }
}
