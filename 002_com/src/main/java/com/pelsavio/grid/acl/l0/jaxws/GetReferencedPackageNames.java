/*
 * Binds the getReferencedPackageNames element to an object that holds a category name and a page
 * number. JAXB sets and reads the fields directly through field access. propOrder keeps
 * categoryName ahead of pageNumber in the XML, and the accessors are plain pass-throughs.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedPackageNames", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedPackageNames", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "categoryName",
 	"pageNumber"
})
public class GetReferencedPackageNames {

    // An unqualified child element. A null value is not written, and a missing element leaves the
    // field null after unmarshalling.
    @XmlElement(name = "categoryName", namespace = "")
    private String categoryName;
    // A missing element reads back as 0, and the value is always marshalled because a primitive
    // int cannot be null.
    @XmlElement(name = "pageNumber", namespace = "")
    private int pageNumber;

    /**
     * 
     * @return
     *     returns String
     */
    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * 
     * @param categoryName
     *     the value for the categoryName property
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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
