/*
 * Holds a collection of Boolean answers as the content of the isFilesKnownResponse root element in
 * the level-0 service namespace.
 */
package com.pelsavio.grid.acl.l0.jaxws;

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
@XmlRootElement(name = "isFilesKnownResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesKnownResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsFilesKnownResponse
{

    /**
     * Every Boolean in the collection becomes a separate unqualified fileKnown element; entries
     * are wrappers, so code that unboxes them must be ready for null.
     */
    @XmlElement(name = "fileKnown", namespace = "")
    private Collection<Boolean> fileKnown;

    public Collection<Boolean> getFileKnown()
    {
        return fileKnown;
    }

    public void setFileKnown(final Collection<Boolean> fileKnown)
    {
        this.fileKnown = fileKnown;
    }

}
