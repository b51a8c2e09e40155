package com.pelsavio.grid.acl.l0.jaxws;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCacheIdentifiersResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCacheIdentifiersResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCacheIdentifiersResponse {

    /**
     * Each entry becomes one repeated cacheIdentifier element, in list order. The getter returns
     * the field unchanged, so it is null until a list is set.
     */
    @XmlElement(name = "cacheIdentifier", namespace = "")
    private List<String> cacheIdentifier;

    /**
     * Gets the value of the cacheIdentifier property.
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
    public List<String> getCacheIdentifier() {
        return cacheIdentifier;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this reply.
     */
    public void setCacheIdentifier(List<String> cacheIdentifier) {
        this.cacheIdentifier = cacheIdentifier;
    }

}
