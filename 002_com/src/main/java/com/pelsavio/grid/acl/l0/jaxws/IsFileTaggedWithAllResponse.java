/*
 * Wraps a single IsTrueResult as the content of the isFileTaggedWithAllResponse root element in
 * the level-0 service namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.IsTrueResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-bound class.
 * 
 */
@XmlRootElement(name = "isFileTaggedWithAllResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileTaggedWithAllResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFileTaggedWithAllResponse
{

    /**
     * Bound to an unqualified child called result; this is null when the incoming XML omits it,
     * and a null value is omitted on output.
     */
    @XmlElement(name = "result", namespace = "")
    private IsTrueResult result;

    public IsTrueResult getResult()
    {
        return result;
    }

    public void setResult(final IsTrueResult result)
    {
        this.result = result;
    }

}
