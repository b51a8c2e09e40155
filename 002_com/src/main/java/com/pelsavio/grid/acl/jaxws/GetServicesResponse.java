/*
 * JAXB root element getServicesResponse carrying a list of service URIs, each marshalled as a
 * serviceURI child with no namespace because the element namespace is empty. The getter returns
 * the held list itself, which stays null until set.
 */
package com.pelsavio.grid.acl.jaxws;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getServicesResponse",
        namespace = "http://grid.pelsavio.com/services")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getServicesResponse",
        namespace = "http://grid.pelsavio.com/services")
public class GetServicesResponse {

    @XmlElement(name = "serviceURI",
            namespace = "")
    private List<URI> serviceURI;

    public List<URI> getServiceURI() {
        return this.serviceURI;
    }

    public void setServiceURI(List<URI> newServiceURI) {
        this.serviceURI = newServiceURI;
    }

}
