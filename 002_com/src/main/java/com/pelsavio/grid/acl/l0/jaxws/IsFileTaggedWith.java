/*
 * Binds the isFileTaggedWith element, pairing one FileIdentifier with an array of tag strings; the
 * propOrder fixes the XML order as the file element first, then the tag elements.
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
@XmlRootElement(name = "isFileTaggedWith", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileTaggedWith", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
public class IsFileTaggedWith
{

    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;
    // Each array entry becomes its own tag element, and since nillable is set a null entry is
    // written as an empty tag marked xsi:nil rather than dropped.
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

    // Returns the stored array itself, so edits the caller makes to it change this object's
    // content.
    public String[] getTag()
    {
        return tag;
    }

    public void setTag(final String[] tag)
    {
        this.tag = tag;
    }

}
