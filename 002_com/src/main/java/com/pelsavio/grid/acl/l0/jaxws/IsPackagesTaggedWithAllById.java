/*
 * Holds the batch form of the all-tags check by id: a BatchCollection of FileIdentifier values
 * checked against one shared tag array. JAXB binds both fields directly and writes them as file
 * then tag, both as unqualified elements.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.BatchCollection;
import com.pelsavio.grid.acl.l0.datatypes.FileIdentifier;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "isPackagesTaggedWithAllById", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
@XmlRootElement(name = "isPackagesTaggedWithAllById", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithAllById {

    // Every file in the batch shares the single tag array below rather than carrying its own tags.
    @XmlElement(name = "file", namespace = "")
    private BatchCollection<FileIdentifier> file;
    @XmlElement(name = "tag", namespace = "", nillable = true)
    private String[] tag;

    /**
     * @return the file
     */
    public BatchCollection<FileIdentifier> getFile() {
        return file;
    }

    /**
     * @param file the file to set
     */
    public void setFile(BatchCollection<FileIdentifier> file) {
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
