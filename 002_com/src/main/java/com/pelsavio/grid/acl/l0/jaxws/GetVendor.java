/*
 * JAXB-bound message root carrying a single string, written as an unqualified child element called
 * name.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendor", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendor", namespace = "http://acl.example/services/level-0")

public class GetVendor {

    /**
     * Field access binds this directly; a null value leaves the name element out of the message.
     */
    @XmlElement(name = "name", namespace = "")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
