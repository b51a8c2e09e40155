/*
 * Binds the isFilesTaggedWithAll element, holding a BatchCollection of FileIdentifier values
 * together with one array of tag strings; the propOrder keeps file content ahead of every tag
 * element in the XML.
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
@XmlRootElement(name = "isFilesTaggedWithAll", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isFilesTaggedWithAll", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
public class IsFilesTaggedWithAll
{

    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;
    // Each array entry turns into one tag element; since nillable is on, null entries are kept as
    // xsi:nil tags instead of vanishing, which keeps the count of entries after a round trip.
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

    public String[] getTag()
    {
        return tag;
    }

    // Keeps the caller's array by reference, so the caller and this object share one array.
    public void setTag(final String[] tag)
    {
        this.tag = tag;
    }

}
