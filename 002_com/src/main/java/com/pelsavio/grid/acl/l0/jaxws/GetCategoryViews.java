package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder puts locale before viewName in the XML. A field added here must also be listed in
 * propOrder, or the JAXB context fails to build.
 */
@XmlRootElement(name = "getCategoryViews", namespace = "http://acl.vendor.example/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoryViews", namespace = "http://acl.vendor.example/services/level-0", propOrder = {
    "locale",
    "viewName"
})
public class GetCategoryViews {

    // Unqualified child element. A null locale is left out of the request.
    @XmlElement(name = "locale", namespace = "")
    private String locale;
    // Unlike GetCategoryView, this request carries a BatchCollection of names rather than a single
    // String.
    @XmlElement(name = "viewName", namespace = "")
    private BatchCollection<String> viewName;

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Gets the value of the viewName property.
     * 
     * @return
     *     possible object is
     *     {@link BatchCollection }
     *     
     */
    public BatchCollection<String> getViewName() {
        return viewName;
    }

    /**
     * Sets the value of the viewName property.
     * 
     * @param value
     *     allowed object is
     *     {@link BatchCollection }
     *     
     */
    public void setViewName(BatchCollection<String> value) {
        // The collection is stored as given, so later changes by the caller show up in this
        // request.
        this.viewName = value;
    }

}
