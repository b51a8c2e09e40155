/*
 * Wraps the reply to isPackageTaggedWithByName as one Boolean in an unqualified result element,
 * read and written through the field.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "isPackageTaggedWithByNameResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithByNameResponse {

    /**
     * Kept as Boolean so that null can stand for no answer; a null value is dropped from the XML
     * rather than marshalled as false.
     */
    @XmlElement(name = "result", namespace = "")
    private Boolean result;

    /**
     * @return the result
     */
    public Boolean getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(Boolean result) {
        this.result = result;
    }
}
