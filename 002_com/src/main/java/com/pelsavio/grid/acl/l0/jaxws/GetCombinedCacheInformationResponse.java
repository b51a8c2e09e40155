package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.CacheInformation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper that carries one CacheInformation, whereas getCacheInformationList replies with a
 * list.
 */
@XmlRootElement(name = "getCombinedCacheInformationResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCombinedCacheInformationResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCombinedCacheInformationResponse {

    /**
     * Unqualified child element. A null value is left out, so readers must handle an absent
     * combinedCacheInformation element.
     */
    @XmlElement(name = "combinedCacheInformation", namespace = "")
    private CacheInformation combinedCacheInformation;

    /**
     * Gets the value of the combinedCacheInformation property.
     * 
     * @return
     *     possible object is
     *     {@link CacheInformation }
     *     
     */
    public CacheInformation getCombinedCacheInformation() {
        return combinedCacheInformation;
    }

    /**
     * Sets the value of the combinedCacheInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link CacheInformation }
     *     
     */
    public void setCombinedCacheInformation(CacheInformation value) {
        // The object is stored as given, not copied.
        this.combinedCacheInformation = value;
    }

}
