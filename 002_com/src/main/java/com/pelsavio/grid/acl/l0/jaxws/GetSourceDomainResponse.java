/*
 * Binds the getSourceDomainResponse XML element to an object holding a single SourceDomain.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomainResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomainResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomainResponse {
    /**
     * Field access plus namespace "" means the child is written as a plain sourceDomain element
     * inside the namespaced root. Marshalling drops it when the field is null.
     */
    @XmlElement(name = "sourceDomain", namespace = "")
    private SourceDomain sourceDomain;
    
    public GetSourceDomainResponse() {
    }
    
    public SourceDomain getSourceDomain() {
        return sourceDomain;
    }
    
    public void setSourceDomain(SourceDomain sourceDomain) {
        this.sourceDomain = sourceDomain;
    }
}
