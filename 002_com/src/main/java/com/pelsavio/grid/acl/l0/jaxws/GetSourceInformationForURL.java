/*
 * Binds the getSourceInformationForURL XML element to an object carrying one java.net.URI under
 * the child name remoteSourceURL.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceInformationForURL", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceInformationForURL", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceInformationForURL {
    /**
     * The element name and type match those in GetSourceForURL; only the enclosing root element
     * differs. JAXB fills the field from the element text and leaves it null if absent.
     */
    @XmlElement(name = "remoteSourceURL", namespace = "")
    private URI remoteSourceURL;
    
    public GetSourceInformationForURL() {
    }
    
    public URI getRemoteSourceURL() {
        return remoteSourceURL;
    }
    
    public void setRemoteSourceURL(URI remoteSourceURL) {
        this.remoteSourceURL = remoteSourceURL;
    }
}
