/*
 * Wraps a collection of IsTrueResult values as the content of the isFilesPureWhiteResponse root
 * element in the level-0 service namespace.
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
@XmlRootElement(name = "isFilesPureWhiteResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesPureWhiteResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesPureWhiteResponse
{

    /**
     * One unqualified filePureWhite element is written per collection entry, and repeated
     * filePureWhite elements on input are collected back into this field in document order.
     */
    @XmlElement(name = "filePureWhite", namespace = "")
    private Collection<IsTrueResult> filePureWhite;

    public Collection<IsTrueResult> getFilePureWhite()
    {
        return filePureWhite;
    }

    /**
     * Stores the supplied collection reference directly, so later changes by the caller are
     * visible here.
     */
    public void setFilePureWhite(final Collection<IsTrueResult> filePureWhite)
    {
        this.filePureWhite = filePureWhite;
    }

}
