package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getPackageDetailsByName complex type.
 */
@XmlRootElement(name = "getPackageDetailsByName", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsByName", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageDetailsByName {

    /**
     * The single unqualified element is bound to this field. A null name omits it, and a request
     * without packageName leaves the field null.
     */
    @XmlElement(name = "packageName", namespace = "")
    private String packageName;

    /**
     * Gets the value of the packageName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets the value of the packageName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPackageName(String value) {
        this.packageName = value;
    }

}
