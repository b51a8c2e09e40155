/*
 * Wraps a single IsTrueResult as the content of the isFileKnownGoodResponse root element in the
 * level-0 service namespace for JAXB marshalling and unmarshalling.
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
@XmlRootElement(name = "isFileKnownGoodResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileKnownGoodResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFileKnownGoodResponse
{

    /**
     * Written as an unqualified fileKnownGood child; when that element is missing on unmarshal the
     * field stays null, so code reading the getter must handle null.
     */
    @XmlElement(name = "fileKnownGood", namespace = "")
    private IsTrueResult fileKnownGood;

    public IsTrueResult getFileKnownGood()
    {
        return fileKnownGood;
    }

    public void setFileKnownGood(final IsTrueResult fileKnownGood)
    {
        this.fileKnownGood = fileKnownGood;
    }

}
