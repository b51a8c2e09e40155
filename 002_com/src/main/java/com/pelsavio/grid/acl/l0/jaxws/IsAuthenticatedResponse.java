/*
 * JAXB-bound response root carrying one boolean as an unqualified authenticated element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "isAuthenticatedResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isAuthenticatedResponse", namespace = "http://acl.example/services/level-0")

public class IsAuthenticatedResponse {

    /**
     * Primitive boolean, so a message without the element unmarshals as false. Because access is
     * by field, JAXB binds this directly and does not use the is-prefixed getter.
     */
    @XmlElement(name = "authenticated", namespace = "")
    private boolean authenticated;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

}
