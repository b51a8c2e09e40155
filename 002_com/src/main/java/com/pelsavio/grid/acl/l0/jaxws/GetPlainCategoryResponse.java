/*
 * Binds the getPlainCategoryResponse element to an object carrying a single Category in an
 * unqualified child named category.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Category;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPlainCategoryResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPlainCategoryResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPlainCategoryResponse {

    /**
     * A null category produces no category element. If the element is absent on input, the field
     * stays null, so callers of getCategory should check before use.
     */
    @XmlElement(name = "category", namespace = "")
    private Category category;

    /**
     * 
     * @return
     *     returns Category
     */
    public Category getCategory() {
        return this.category;
    }

    /**
     * 
     * @param category
     *     the value for the category property
     */
    public void setCategory(Category category) {
        // Stores the reference as given.
        this.category = category;
    }

}
