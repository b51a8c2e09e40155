/*
 * Binds the isPackageTaggedWithAllById element, pairing one FileIdentifier with an array of tag
 * strings; propOrder fixes the XML order as the file element first and then the tag elements.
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
@XmlRootElement(name = "isPackageTaggedWithAllById", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithAllById", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
public class IsPackageTaggedWithAllById
{

    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;
    // One tag element is written per array entry; because nillable is set, a null entry is sent as
    // an xsi:nil tag rather than left out.
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    public FileIdentifier getFile()
    {
        return file;
    }

    public void setFile(final FileIdentifier file)
    {
        this.file = file;
    }

    public String[] getTag()
    {
        return tag;
    }

    // Stores the given array reference without copying, so later edits by the caller show up in
    // this object.
    public void setTag(final String[] tag)
    {
        this.tag = tag;
    }

}
