package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getApiKey", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getApiKey", namespace = "http://acl.vendor.example/services/level-0")
public class GetApiKey {

    /**
     * Because this is a Set, duplicate role names collapse to one. Each role is written as its own
     * repeated requiredRoles element, and their order follows the set's iteration order.
     */
    @XmlElement(name = "requiredRoles", namespace = "")
    private Set<String> requiredRoles;

    /**
     * Gets the value of the requiredRoles property.
     * 
     * @return
     *     possible object is
     *     {@link Set }
     *     
     */
    public Set<String> getRequiredRoles() {
        return requiredRoles;
    }

    /**
     * Sets the value of the requiredRoles property.
     * 
     * @param value
     *     allowed object is
     *     {@link Set }
     *     
     */
    public void setRequiredRoles(Set<String> value) {
        // The set is stored as given, so later changes by the caller show up in this request.
        this.requiredRoles = value;
    }

}
