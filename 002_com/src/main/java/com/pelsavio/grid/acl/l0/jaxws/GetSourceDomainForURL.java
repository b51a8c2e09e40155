/*
 * Binds the getSourceDomainForURL XML element to an object carrying one java.net.URI named
 * sourceURL.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceDomainForURL", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceDomainForURL", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceDomainForURL {
    /**
     * The value is stored as a URI although the element is called sourceURL, and JAXB maps it to
     * and from the element's text. It is null when the element is absent.
     */
    @XmlElement(name = "sourceURL", namespace = "")
    private URI sourceURL;
    
    public GetSourceDomainForURL() {
    }
    
    public URI getSourceURL() {
        return sourceURL;
    }
    
    public void setSourceURL(URI sourceURL) {
        this.sourceURL = sourceURL;
    }
}
