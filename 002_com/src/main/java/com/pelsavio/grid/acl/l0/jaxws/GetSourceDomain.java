/*
 * Binds the getSourceDomain XML element to an object carrying one domain name string.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomain", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomain", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomain {
    /**
     * The element's text becomes this string. A missing element leaves the field null, and a null
     * field is left out when marshalling.
     */
    @XmlElement(name = "domainName", namespace = "")
    private String domainName;
    
    public GetSourceDomain() {
    }
    
    public String getDomainName() {
        return domainName;
    }
    
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }
}
