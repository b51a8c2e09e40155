/*
 * JAXB-bound bean for the getFilesContainedInPackageByName root element, carrying a package name
 * string and a page number. propOrder writes packageName before pageNumber, and both are
 * unqualified children. The fields are bound directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesContainedInPackageByName",
        namespace = "http://grid.pelsavio.com/services/level-0",
        propOrder = {
                "packageName",
                "pageNumber"
        })
@XmlRootElement(name = "getFilesContainedInPackageByName",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesContainedInPackageByName {

    // This is null if the element is absent. An empty element instead yields an empty string, so
    // the two cases differ.
    @XmlElement(name = "packageName", namespace = "")
    private String packageName;

    // As a primitive, this defaults to 0 when the element is missing from the XML.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String arg) {
        this.packageName = arg;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int arg) {
        this.pageNumber = arg;
    }

}
