/*
 * Binds the isFileTaggedWithAll element, holding one FileIdentifier and a list of tag strings;
 * propOrder makes the file element come before every tag element in the XML.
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
@XmlRootElement(name = "isFileTaggedWithAll", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFileTaggedWithAll", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
public class IsFileTaggedWithAll
{

    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;
    // One tag element is produced per array entry; with nillable set, a null entry still appears,
    // as an xsi:nil tag, so positions in the array survive a round trip.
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

    // Keeps the caller's array by reference, so later changes to it by the caller show up here.
    public void setTag(final String[] tag)
    {
        this.tag = tag;
    }

}
