/*
 * Binds the getReferencedFilesResponse element to an object carrying a single
 * FileIdentiferListPage in an unqualified child named fileId.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedFilesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedFilesResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencedFilesResponse {

    /**
     * A null page produces no fileId element. If the element is absent from the input, the field
     * stays null, so callers should test the getter's result.
     */
    @XmlElement(name = "fileId", namespace = "")
    private FileIdentiferListPage fileId;

    /**
     * 
     * @return
     *     returns FileIdentiferListPage
     */
    public FileIdentiferListPage getFileId() {
        return this.fileId;
    }

    /**
     * 
     * @param fileId
     *     the value for the fileId property
     */
    public void setFileId(FileIdentiferListPage fileId) {
        // Stores the reference as given, without copying.
        this.fileId = fileId;
    }

}
