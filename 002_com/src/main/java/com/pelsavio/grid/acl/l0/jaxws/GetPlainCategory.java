/*
 * Binds the getPlainCategory element to an object that holds a locale and a category name, both
 * plain strings. JAXB fills the fields directly through field access. propOrder writes locale
 * before categoryName, and the accessors are simple pass-throughs for Java code.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPlainCategory", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPlainCategory", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "locale",
 	"categoryName"
})
public class GetPlainCategory {

    // An unqualified child. A null locale is omitted on output and stays null if the child is
    // missing on input.
    @XmlElement(name = "locale", namespace = "")
    private String locale;
    // Free text with no validation here. Like locale, null means the element is not written.
    @XmlElement(name = "categoryName", namespace = "")
    private String categoryName;

    /**
     * 
     * @return
     *     returns String
     */
    public String getLocale() {
        return this.locale;
    }

    /**
     * 
     * @param locale
     *     the value for the locale property
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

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

}
