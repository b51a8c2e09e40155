/*
 * Binds the getReferencedPackageNamesInRange element to an object combining a category name, a
 * Range and a page number. JAXB fills the fields directly. propOrder emits categoryName, then
 * range, then pageNumber, and that list, not the order of the field declarations, controls the XML
 * order. The getters and setters serve only Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Range;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedPackageNamesInRange", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedPackageNamesInRange", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "categoryName",
 	"range",
 	"pageNumber"
})
public class GetReferencedPackageNamesInRange {

    // Unqualified text child. When null it is omitted from the output, and it stays null if absent
    // from the input.
    @XmlElement(name = "categoryName", namespace = "")
    private String categoryName;
    // Nested as an unqualified range element. If it is null, nothing is written for it, and a
    // missing range element on input leaves the field null.
    @XmlElement(name = "range", namespace = "")
    private Range range;
    // An int, so an absent element becomes 0 and marshalling always writes a value.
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
