/*
 * Binds the getPlainCategories element to an object holding a single locale string. JAXB reads and
 * writes the field directly.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getPlainCategories", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPlainCategories", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetPlainCategories {

    /**
     * The locale is an unqualified child holding free text, and no format is checked here. A null
     * value omits the element, and a missing element leaves the field null.
     */
    @XmlElement(name = "locale", namespace = "")
    private String locale;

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

}
