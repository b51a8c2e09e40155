/*
 * Binds the getReferencedFiles element to an object with a category name and a page number. JAXB
 * reads and writes the two fields directly, and propOrder fixes categoryName before pageNumber in
 * the XML. The getters and setters only pass values through for Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedFiles", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedFiles", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "categoryName",
 	"pageNumber"
})
public class GetReferencedFiles {

    // Unqualified child element. When it is null it is left out of the output, and it stays null
    // when absent from the input.
    @XmlElement(name = "categoryName", namespace = "")
    private String categoryName;
    // Because this is a primitive, an absent element unmarshals as 0 and the value is always
    // emitted, so the XML cannot tell "not given" apart from 0.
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
