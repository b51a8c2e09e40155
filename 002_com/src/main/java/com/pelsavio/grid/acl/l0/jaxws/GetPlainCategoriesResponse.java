/*
 * Binds the getPlainCategoriesResponse element to an object holding a list of Category values.
 * JAXB works on the field directly, and the accessors simply expose the same list reference.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Category;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPlainCategoriesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPlainCategoriesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPlainCategoriesResponse {

    /**
     * Each list entry becomes its own repeated category element, with no wrapping element around
     * them. Nothing in the class initializes the list, so getCategory can return null. A null list
     * writes no category elements.
     */
    @XmlElement(name = "category", namespace = "")
    private List<Category> category;

    /**
     * 
     * @return
     *     returns List<Category>
     */
    public List<Category> getCategory() {
        return this.category;
    }

    /**
     * 
     * @param category
     *     the value for the category property
     */
    public void setCategory(List<Category> category) {
        // The list passed in is kept as is, so edits the caller makes to it afterwards change what
        // gets marshalled.
        this.category = category;
    }

}
