package com.pelsavio.grid.acl.l0.jaxws;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper for getApiKey. The element name and namespace must match what callers expect to
 * read.
 */
@XmlRootElement(name = "getApiKeyResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getApiKeyResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetApiKeyResponse {

    /**
     * Unqualified child element. A null key is left out, so readers must handle an absent apiKey
     * element.
     */
    @XmlElement(name = "apiKey", namespace = "")
    private UUID apiKey;

    /**
     * Gets the value of the apiKey property.
     * 
     * @return
     *     possible object is
     *     {@link UUID }
     *     
     */
    public UUID getApiKey() {
        return apiKey;
    }

    /**
     * Sets the value of the apiKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link UUID }
     *     
     */
    public void setApiKey(UUID value) {
        this.apiKey = value;
    }

}
