/*
 * Binds the getSourceDomainForURLResponse XML element to an object holding one SourceDomain, the
 * same payload type GetSourceDomainResponse carries under a different root element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.SourceDomain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomainForURLResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomainForURLResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomainForURLResponse {
    /**
     * JAXB writes this field as an unqualified sourceDomain child and reads it back directly,
     * without the getter or setter. Absent input leaves it null.
     */
    @XmlElement(name = "sourceDomain", namespace = "")
    private SourceDomain sourceDomain;
    
    public GetSourceDomainForURLResponse() {
    }
    
    public SourceDomain getSourceDomain() {
        return sourceDomain;
    }
    
    public void setSourceDomain(SourceDomain sourceDomain) {
        this.sourceDomain = sourceDomain;
    }
}
