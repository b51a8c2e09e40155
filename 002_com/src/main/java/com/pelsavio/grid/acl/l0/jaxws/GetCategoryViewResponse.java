package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.CategoryView;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper for getCategoryView. It holds a single view, not a list.
 */
@XmlRootElement(name = "getCategoryViewResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoryViewResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCategoryViewResponse {

    /**
     * Unqualified child element. A null view is left out, so readers must handle an absent view
     * element.
     */
    @XmlElement(name = "view", namespace = "")
    private CategoryView view;

    /**
     * Gets the value of the view property.
     * 
     * @return
     *     possible object is
     *     {@link CategoryView }
     *     
     */
    public CategoryView getView() {
        return view;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param value
     *     allowed object is
     *     {@link CategoryView }
     *     
     */
    public void setView(CategoryView value) {
        this.view = value;
    }

}
