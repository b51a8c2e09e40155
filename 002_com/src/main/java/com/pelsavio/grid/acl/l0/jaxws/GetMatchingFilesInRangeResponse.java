package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getMatchingFilesInRangeResponse complex type.
 */
@XmlRootElement(name = "getMatchingFilesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getMatchingFilesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetMatchingFilesInRangeResponse {

    /**
     * The element is named fileId, but it carries a whole page of identifiers. It is unqualified,
     * and when null it is omitted on output and stays null on input.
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
