/*
 * Binds the getPackagesContainedInPackageByName element to an object that carries a package name
 * as text and a page number. JAXB uses the fields directly through field access, and propOrder
 * makes packageName come before pageNumber in the XML. The getters and setters are plain
 * pass-throughs for Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPackagesContainedInPackageByName", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPackagesContainedInPackageByName", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "packageName",
    "pageNumber"
})
public class GetPackagesContainedInPackageByName {

    // An unqualified child element. When the field is null, the child is left out of the
    // marshalled XML, and it stays null if the child is missing from the input.
    @XmlElement(name = "packageName", namespace = "")
    private String packageName;
    // A primitive int cannot express "not given": a missing element reads back as 0, and 0 is
    // always written.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * 
     * @return
     *     returns String
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * 
     * @param packageName
     *     the value for the packageName property
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 
     * @return
     *     returns int
     */
    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * 
     * @param pageNumber
     *     the value for the pageNumber property
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

}
