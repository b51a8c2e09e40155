/*
 * Carries a BatchCollection of FileIdentifier values as the content of the isFilesPureWhite root
 * element in the level-0 service namespace, mapped by JAXB field access.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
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
@XmlRootElement(name = "isFilesPureWhite", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesPureWhite", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesPureWhite
{

    /**
     * Bound under the unqualified element name file; the field stays null when the input lacks
     * that element, and the setter keeps the given reference.
     */
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;

    public BatchCollection<FileIdentifier> getFile()
    {
        return file;
    }

    public void setFile(final BatchCollection<FileIdentifier> file)
    {
        this.file = file;
    }

}
