/*
 * Holds the single boolean carried by the isFileKnownResponse root element in the level-0 service
 * namespace.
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
@XmlRootElement(name = "isFileKnownResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileKnownResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFileKnownResponse
{

    /**
     * Being a primitive, this field is always marshalled and defaults to false, so a missing
     * fileKnown element on input reads the same as false.
     */
    @XmlElement(name = "fileKnown", namespace = "")
    private boolean fileKnown;

    public boolean isFileKnown()
    {
        return fileKnown;
    }

    public void setFileKnown(final boolean fileKnown)
    {
        this.fileKnown = fileKnown;
    }

}
