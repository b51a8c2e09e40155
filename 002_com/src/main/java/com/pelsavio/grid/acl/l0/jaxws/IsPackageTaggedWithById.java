/*
 * Holds the request body for isPackageTaggedWithById, which names the package by a FileIdentifier
 * instead of a string and pairs it with tags. Field access with propOrder fixes the wire order as
 * file then tag, so reordering the fields in the source does not change the XML.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackageTaggedWithById", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
@XmlRootElement(name = "isPackageTaggedWithById", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackageTaggedWithById {

    @XmlElement(name = "file", namespace = "")
    private FileIdentifier file;
    // Each array entry becomes one tag element, and a null entry can be sent as an explicit nil
    // element.
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    /**
     * @return the file
     */
    public FileIdentifier getFile() {
        return file;
    }

    /**
     * @param file the file to set
     */
    public void setFile(FileIdentifier file) {
        this.file = file;
    }

    /**
     * @return the tag
     */
    public String[] getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(String[] tag) {
        this.tag = tag;
    }
}
