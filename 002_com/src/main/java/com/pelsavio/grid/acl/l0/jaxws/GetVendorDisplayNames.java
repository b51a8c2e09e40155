/*
 * JAXB-bound message root whose only child, called name, holds a BatchCollection of strings.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getVendorDisplayNames", namespace ="http://acl.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVendorDisplayNames", namespace = "http://acl.example/services/level-0")

public class GetVendorDisplayNames {

    /**
     * The element name is singular although the value is a BatchCollection; its XML shape is
     * whatever JAXB derives for that type, and a null value writes nothing.
     */
    @XmlElement(name = "name", namespace = "")
    private BatchCollection<String> name;

    public BatchCollection<String> getName() {
        return name;
    }

    public void setName(BatchCollection<String> name) {
        this.name = name;
    }

}
