/*
 * Binds the getPackagesContainedInPackageByNameResponse element to an object holding one
 * NameListPage, which travels as an unqualified child named packages.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.NameListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesContainedInPackageByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesContainedInPackageByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPackagesContainedInPackageByNameResponse {

    /**
     * A null page produces no packages element. If that element is absent on input, the field
     * stays null, so callers of the getter should expect null.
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
        // The setter stores the given reference without copying it.
        this.packages = packages;
    }

}
