package com.pelsavio.grid.acl.l0.jaxws;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCacheClusterNodeAddressListResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCacheClusterNodeAddressListResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCacheClusterNodeAddressListResponse {

    /**
     * Each entry becomes one repeated, unqualified address element, in list order. The field
     * starts null and the getter never creates a list.
     */
    @XmlElement(name = "address", namespace = "")
    private List<String> address;

    /**
     * Gets the value of the address property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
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
     * Stores the caller's list itself rather than a copy.
     */
    public void setAddress(List<String> address) {
        this.address = address;
    }

}
