/*
 * Holds the single Boolean answer carried by the isFileTaggedWithResponse root element in the
 * level-0 service namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-bound class.
 * 
 */
@XmlRootElement(name = "isFileTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFileTaggedWithResponse
{

    /**
     * A Boolean wrapper rather than a primitive, so a missing result element leaves this null;
     * unboxing the getter's value without a check would then throw NullPointerException.
     */
    @XmlElement(name = "result", namespace = "")
    private Boolean result;

    public Boolean getResult()
    {
        return result;
    }

    public void setResult(final Boolean result)
    {
        this.result = result;
    }

}
