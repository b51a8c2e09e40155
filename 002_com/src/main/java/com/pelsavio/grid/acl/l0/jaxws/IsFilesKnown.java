/*
 * Carries a BatchCollection of FileIdentifier values as the content of the isFilesKnown root
 * element in the level-0 service namespace, bound by JAXB through the field.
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
@XmlRootElement(name = "isFilesKnown", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesKnown", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesKnown
{

    /**
     * Mapped under the unqualified element name file; how its members appear in XML follows the
     * binding of BatchCollection itself.
     */
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;

    public BatchCollection<FileIdentifier> getFile()
    {
        return file;
    }

    /**
     * Stores the given collection reference as is, so the caller and this object share it.
     */
    public void setFile(final BatchCollection<FileIdentifier> file)
    {
        this.file = file;
    }

}
