/*
 * Wraps a collection of IsTrueResult values as the content of the isFilesKnownGoodResponse root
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
@XmlRootElement(name = "isFilesKnownGoodResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesKnownGoodResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesKnownGoodResponse
{

    /**
     * Each entry of the collection is written as its own unqualified fileKnownGood element, and on
     * unmarshal the repeated elements are gathered back into this collection in document order.
     */
    @XmlElement(name = "fileKnownGood", namespace = "")
    private Collection<IsTrueResult> fileKnownGood;

    public Collection<IsTrueResult> getFileKnownGood()
    {
        return fileKnownGood;
    }

    /**
     * Keeps the caller's collection by reference rather than copying it.
     */
    public void setFileKnownGood(final Collection<IsTrueResult> fileKnownGood)
    {
        this.fileKnownGood = fileKnownGood;
    }

}
