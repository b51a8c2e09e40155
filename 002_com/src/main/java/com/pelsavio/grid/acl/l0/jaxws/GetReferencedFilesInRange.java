/*
 * Binds the getReferencedFilesInRange element to an object with three parts: a category name, a
 * Range and a page number. With field access, JAXB bypasses the accessors and uses the fields
 * directly. propOrder fixes the child order as categoryName, range, pageNumber; a reordered field
 * list leaves that order unchanged, while editing propOrder changes it.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Range;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedFilesInRange", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedFilesInRange", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "categoryName",
 	"range",
 	"pageNumber"
})
public class GetReferencedFilesInRange {

    // Unqualified text child. Null omits it on output and leaves it null on input.
    @XmlElement(name = "categoryName", namespace = "")
    private String categoryName;
    // The Range is nested as its own unqualified range element. A null value writes no range
    // element, and a missing element leaves the field null.
    @XmlElement(name = "range", namespace = "")
    private Range range;
    // Defaults to 0 when absent and is always written, since an int has no null.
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
     *     returns Range
     */
    public Range getRange() {
        return this.range;
    }

    /**
     * 
     * @param range
     *     the value for the range property
     */
    public void setRange(Range range) {
        this.range = range;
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
