/*
 * Holds the batch request for isPackagesTaggedWithById: a BatchCollection of FileIdentifier values
 * and the tags each one is checked against. It mirrors IsPackagesTaggedWithAllById field for field
 * and differs only in its element and type names.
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
@XmlType(name = "isPackagesTaggedWithById", namespace = "http://grid.pelsavio.com/services/level-0", propOrder = {
    "file",
    "tag"
})
@XmlRootElement(name = "isPackagesTaggedWithById", namespace = "http://grid.pelsavio.com/services/level-0")
public class IsPackagesTaggedWithById {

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
        // Stores the caller's array itself, so the array stays shared with whoever set it and
        // edits made after the call still affect this request.
        this.tag = tag;
    }
}
