package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts locale before targetIdentifier in the XML. A field added here must also be listed
 * in propOrder, or the JAXB context fails to build.
 */
@XmlRootElement(name = "getCategoryViewNames", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoryViewNames", namespace = "http://acl.vendor.example/services/level-0", propOrder = {
    "locale",
    "targetIdentifier"
})
public class GetCategoryViewNames {

    // Unqualified child element. A null locale is left out of the request rather than sent empty.
    @XmlElement(name = "locale", namespace = "")
    private String locale;
    // Unqualified child element. A null target identifier is left out of the request.
    @XmlElement(name = "targetIdentifier", namespace = "")
    private String targetIdentifier;

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Gets the value of the targetIdentifier property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetIdentifier() {
        return targetIdentifier;
    }

    /**
     * Sets the value of the targetIdentifier property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetIdentifier(String value) {
        this.targetIdentifier = value;
    }

}
