/*
 * Binds the getReferencedFilesInRangeResponse element to an object holding one
 * FileIdentiferListPage, carried in an unqualified child named fileId.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getReferencedFilesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getReferencedFilesInRangeResponse", namespace = "http://grid.pelsavio.com/services/level-0")
public class GetReferencedFilesInRangeResponse {

    /**
     * When this is null, no fileId element is produced. An input lacking that element leaves the
     * field null, so getFileId may return null.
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
        // Stores the caller's page object without copying it.
        this.fileId = fileId;
    }

}
