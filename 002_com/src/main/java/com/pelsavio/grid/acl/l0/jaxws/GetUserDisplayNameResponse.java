/*
 * JAXB-bound response root holding one string, written as an unqualified userDisplayName element.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getUserDisplayNameResponse", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getUserDisplayNameResponse", namespace = "http://acl.example/services/level-0")

public class GetUserDisplayNameResponse {

    /**
     * A null string writes no userDisplayName element; an empty string still writes the element
     * with no text, so the two cases differ on the wire.
     */
    @XmlElement(name = "userDisplayName", namespace = "")
    private String userDisplayName;

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

}
