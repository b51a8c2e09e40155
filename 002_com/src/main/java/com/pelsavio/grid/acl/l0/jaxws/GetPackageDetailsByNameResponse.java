package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.PackageDetails;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getPackageDetailsByNameResponse complex type.
 */
@XmlRootElement(name = "getPackageDetailsByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackageDetailsByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackageDetailsByNameResponse {

    /**
     * This is an unqualified element bound straight to the field. When no details are set, the
     * packageDetails element is dropped from the response, and reading one without it yields null
     * here.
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
