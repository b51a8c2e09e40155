/*
 * Holds a collection of Boolean answers as the content of the isFilesTaggedWithResponse root
 * element in the level-0 service namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-bound class.
 * 
 */
@XmlRootElement(name = "isFilesTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesTaggedWithResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesTaggedWithResponse
{

    /**
     * Every Boolean becomes its own unqualified result element; entries are wrappers, so unboxing
     * one without a null check may throw NullPointerException.
     */
    @XmlElement(name = "result", namespace = "")
    private Collection<Boolean> result;

    public Collection<Boolean> getResult()
    {
        return result;
    }

    public void setResult(final Collection<Boolean> result)
    {
        this.result = result;
    }

}
