/*
 * Binds the getRemoteTransferURLResponse XML element to an object holding one java.net.URL under
 * the unqualified child transferURL.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.net.URL;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "getRemoteTransferURLResponse", 
         namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "getRemoteTransferURLResponse", 
                namespace = "http://grid.pelsavio.com/services/level-0")
public class GetRemoteTransferURLResponse {
    /**
     * JAXB sets this field directly from the element's text. It is null when the element is
     * missing, and a null value is omitted on output.
     */
    @XmlElement(name = "transferURL", namespace = "")
    private URL transferURL;
    
    public GetRemoteTransferURLResponse() {
        
    }
    
    public URL getTransferURL() {
        return transferURL;
    }
    
    public void setTransferURL(URL transferURL) {
        this.transferURL = transferURL;
    }
}
