/*
 * Carries one FileIdentifier as the content of the isFileKnownGood root element in the level-0
 * service namespace, so JAXB can turn that XML element into this object and back.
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
@XmlRootElement(name = "isFileKnownGood", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileKnownGood", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFileKnownGood
{

    /**
     * Bound as an unqualified child named file, and because access is by field JAXB reads and
     * writes it directly instead of going through the accessors.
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
