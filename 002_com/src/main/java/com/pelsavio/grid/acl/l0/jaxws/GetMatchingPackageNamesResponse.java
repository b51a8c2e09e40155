package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingPackageNamesResponse complex type.
 */
@XmlRootElement(name = "getMatchingPackageNamesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingPackageNamesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetMatchingPackageNamesResponse {

    /**
     * This is an unqualified element bound straight to the field. When no page is set, the
     * packageNames element is omitted, and a response lacking it reads back as null here.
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
