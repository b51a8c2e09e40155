package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingFilesResponse complex type.
 */
@XmlRootElement(name = "getMatchingFilesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingFilesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetMatchingFilesResponse {

    /**
     * This is an unqualified fileId element bound to the field. If no page is set, the element is
     * dropped from the response, and reading a response without it leaves null here.
     */
    @XmlElement(name = "fileId", namespace = "")
    private FileIdentiferListPage fileId;

    /**
     * Gets the value of the fileId property.
     * 
     * @return
     *     possible object is
     *     {@link FileIdentiferListPage }
     *     
     */
    public FileIdentiferListPage getFileId() {
        return fileId;
    }

    /**
     * Sets the value of the fileId property.
     * 
     * @param value
     *     allowed object is
     *     {@link FileIdentiferListPage }
     *     
     */
    public void setFileId(FileIdentiferListPage value) {
        this.fileId = value;
    }

}
