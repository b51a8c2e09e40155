/*
 * Binds the getPackagesReferencedBySourceResponse element to an object carrying a single
 * NameListPage in an unqualified child named packageNames.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesReferencedBySourceResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesReferencedBySourceResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackagesReferencedBySourceResponse {

    /**
     * When this is null, nothing is written for packageNames. An input without that child leaves
     * it null, so getPackageNames may return null.
     */
    @XmlElement(name = "packageNames", namespace = "")
    private NameListPage packageNames;

    /**
     * 
     * @return
     *     returns NameListPage
     */
    public NameListPage getPackageNames() {
        return this.packageNames;
    }

    /**
     * 
     * @param packageNames
     *     the value for the packageNames property
     */
    public void setPackageNames(NameListPage packageNames) {
        // Stores the caller's page object directly, so later changes to that object are visible
        // here.
        this.packageNames = packageNames;
    }

}
