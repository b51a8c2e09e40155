package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getPackageDetailsByIdResponse complex type.
 */
@XmlRootElement(name = "getPackageDetailsByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageDetailsByIdResponse {

    /**
     * This is bound by field as an unqualified packageDetails element. A null value is left out of
     * the response, and reading a response without the element leaves this field null.
     */
    @XmlElement(name = "packageDetails", namespace = "")
    private PackageDetails packageDetails;

    /**
     * Gets the value of the packageDetails property.
     * 
     * @return
     *     possible object is
     *     {@link PackageDetails }
     *     
     */
    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    /**
     * Sets the value of the packageDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link PackageDetails }
     *     
     */
    public void setPackageDetails(PackageDetails value) {
        this.packageDetails = value;
    }

}
