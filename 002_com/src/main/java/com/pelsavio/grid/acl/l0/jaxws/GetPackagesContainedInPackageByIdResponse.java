/*
 * Binds the getPackagesContainedInPackageByIdResponse element to an object that holds a single
 * NameListPage, carried in an unqualified child named packages.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesContainedInPackageByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesContainedInPackageByIdResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackagesContainedInPackageByIdResponse {

    /**
     * If this is null, no packages element is written. If the element is absent on input, the
     * field stays null, so callers of getPackages should check for null.
     */
    @XmlElement(name = "packages", namespace = "")
    private NameListPage packages;

    /**
     * 
     * @return
     *     returns NameListPage
     */
    public NameListPage getPackages() {
        return this.packages;
    }

    /**
     * 
     * @param packages
     *     the value for the packages property
     */
    public void setPackages(NameListPage packages) {
        // Stores the reference as given, without copying.
        this.packages = packages;
    }

}
