package com.pelsavio.grid.acl.l0.jaxws;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getLocalClusterNodeAddressListResponse complex type.
 */
@XmlRootElement(name = "getLocalClusterNodeAddressListResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLocalClusterNodeAddressListResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetLocalClusterNodeAddressListResponse {

    /**
     * Each entry is written as its own repeated address element, with no wrapping element. A null
     * or empty list writes no address elements at all.
     */
    @XmlElement(name = "address", namespace = "")
    private List<String> address;

    /**
     * Gets the value of the address property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAddress() {
        return address;
    }

    /**
     * This stores the caller's list itself, so later changes to that list show up here.
     */
    public void setAddress(List<String> address) {
        this.address = address;
    }

}
