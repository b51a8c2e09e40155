package com.pelsavio.grid.acl.l0.jaxws;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCategoryViewNamesResponse", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoryViewNamesResponse", namespace = "http://acl.vendor.example/services/level-0")
public class GetCategoryViewNamesResponse {

    /**
     * Each entry becomes one repeated viewName element, in list order. The getter returns the
     * field unchanged, so it is null until a list is set.
     */
    @XmlElement(name = "viewName", namespace = "")
    private List<String> viewName;

    /**
     * Gets the value of the viewName property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getViewName() {
        return viewName;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this reply.
     */
    public void setViewName(List<String> viewName) {
        this.viewName = viewName;
    }

}
