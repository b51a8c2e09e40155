/*
 * Wraps a collection of IsTrueResult values as the content of the isFilesTaggedWithAllResponse
 * root element in the level-0 service namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;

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
@XmlRootElement(name = "isFilesTaggedWithAllResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesTaggedWithAllResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesTaggedWithAllResponse
{

    /**
     * Each entry is written as a separate unqualified result element, and on input repeated result
     * elements are gathered back into this collection in document order.
     */
    @XmlElement(name = "result", namespace = "")
    private Collection<IsTrueResult> result;

    public Collection<IsTrueResult> getResult()
    {
        return result;
    }

    public void setResult(final Collection<IsTrueResult> result)
    {
        this.result = result;
    }

}
