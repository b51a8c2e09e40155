/*
 * Wraps one IsTrueResult as the content of the isFilePureWhiteResponse root element in the level-0
 * service namespace for JAXB binding.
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
@XmlRootElement(name = "isFilePureWhiteResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilePureWhiteResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilePureWhiteResponse
{

    /**
     * Mapped to an unqualified filePureWhite child; an input without that element leaves this
     * null, and a null value here is simply left out when marshalling.
     */
    @XmlElement(name = "filePureWhite", namespace = "")
    private IsTrueResult filePureWhite;

    public IsTrueResult getFilePureWhite()
    {
        return filePureWhite;
    }

    public void setFilePureWhite(final IsTrueResult filePureWhite)
    {
        this.filePureWhite = filePureWhite;
    }

}
