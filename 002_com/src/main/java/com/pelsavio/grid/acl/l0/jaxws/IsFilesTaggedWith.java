/*
 * Binds the isFilesTaggedWith element, pairing a BatchCollection of FileIdentifier values with one
 * array of tag strings; propOrder writes the file content before the tag elements.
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
@XmlRootElement(name = "isFilesTaggedWith", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesTaggedWith", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
public class IsFilesTaggedWith
{

    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;
    // The single tag array sits beside the whole file collection; each entry is emitted as a tag
    // element, and a null entry becomes an xsi:nil tag because nillable is set.
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    public BatchCollection<FileIdentifier> getFile()
    {
        return file;
    }

    public void setFile(final BatchCollection<FileIdentifier> file)
    {
        this.file = file;
    }

    // Hands back the stored array itself, so writing into it changes this request object.
    public String[] getTag()
    {
        return tag;
    }

    public void setTag(final String[] tag)
    {
        this.tag = tag;
    }

}
