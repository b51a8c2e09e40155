/*
 * Carries one FileIdentifier as the content of the isFilePureWhite root element in the level-0
 * service namespace, mapped by JAXB through its field.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB-bound class.
 * 
 */
@XmlRootElement(name = "isFilePureWhite", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilePureWhite", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilePureWhite
{

    /**
     * Unqualified child element named file; it is null after unmarshalling if the incoming XML has
     * no file element, and the setter stores whatever reference it is given.
     */
    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;

    public FileIdentifier getFile()
    {
        return file;
    }

    public void setFile(final FileIdentifier file)
    {
        this.file = file;
    }

}
