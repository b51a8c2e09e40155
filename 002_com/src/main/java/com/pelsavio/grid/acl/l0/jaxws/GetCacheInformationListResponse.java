package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCacheInformationListResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCacheInformationListResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCacheInformationListResponse {

    /**
     * Each entry becomes one repeated cacheInformation element, in list order. The field starts
     * null and the getter never creates a list, so callers must handle null before iterating.
     */
    @XmlElement(name = "cacheInformation", namespace = "")
    private List<CacheInformation> cacheInformation;

    /**
     * Gets the value of the cacheInformation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CacheInformation }
     * 
     * 
     */
    public List<CacheInformation> getCacheInformation() {
        return cacheInformation;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setCacheInformation(List<CacheInformation> cacheInformation) {
        this.cacheInformation = cacheInformation;
    }

}
