package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingPackageNamesInRangeResponse complex type.
 */
@XmlRootElement(name = "getMatchingPackageNamesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingPackageNamesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetMatchingPackageNamesInRangeResponse {

    /**
     * This is bound by field as an unqualified packageNames element. A null page is left out of
     * the response, and reading a response without the element leaves the field null.
     */
    @XmlElement(name = "packageNames", namespace = "")
    private NameListPage packageNames;

    /**
     * Gets the value of the packageNames property.
     * 
     * @return
     *     possible object is
     *     {@link NameListPage }
     *     
     */
    public NameListPage getPackageNames() {
        return packageNames;
    }

    /**
     * Sets the value of the packageNames property.
     * 
     * @param value
     *     allowed object is
     *     {@link NameListPage }
     *     
     */
    public void setPackageNames(NameListPage value) {
        this.packageNames = value;
    }

}
