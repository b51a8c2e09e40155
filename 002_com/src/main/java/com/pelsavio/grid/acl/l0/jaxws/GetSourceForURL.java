/*
 * Binds the getSourceForURL XML element to an object carrying one java.net.URI.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getSourceForURL", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getSourceForURL", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetSourceForURL {
    /**
     * The field is named remoteSourceURL but typed as URI, and the element's text becomes the URI
     * on unmarshal. It stays null when the element is left out.
     */
    @XmlElement(name = "remoteSourceURL", namespace = "")
    private URI remoteSourceURL;
    
    public GetSourceForURL() {
    }
    
    public URI getRemoteSourceURL() {
        return remoteSourceURL;
    }
    
    public void setRemoteSourceURL(URI remoteSourceURL) {
        this.remoteSourceURL = remoteSourceURL;
    }
}
