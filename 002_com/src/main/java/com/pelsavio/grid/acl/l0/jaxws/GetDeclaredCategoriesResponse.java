package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.Category;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getDeclaredCategoriesResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getDeclaredCategoriesResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetDeclaredCategoriesResponse {

    /**
     * Each entry becomes one repeated category element, in list order. The field starts null and
     * the getter never creates a list, so callers must handle null.
     */
    @XmlElement(name = "category", namespace = "")
    private List<Category> category;

    /**
     * Gets the value of the category property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Category }
     * 
     * 
     */
    public List<Category> getCategory() {
        return category;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this reply.
     */
    public void setCategory(List<Category> category) {
        this.category = category;
    }

}
