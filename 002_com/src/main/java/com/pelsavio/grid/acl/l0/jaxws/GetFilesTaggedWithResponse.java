/*
 * JAXB-bound bean for the getFilesTaggedWithResponse root element, wrapping one
 * FileIdentiferListPage. Field access binds the field directly, and the getter and setter only
 * serve Java callers.
 */
package com.pelsavio.grid.acl.l0.jaxws;

import com.pelsavio.grid.acl.l0.datatypes.FileIdentiferListPage;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getFilesTaggedWithResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
@XmlRootElement(name = "getFilesTaggedWithResponse",
        namespace = "http://grid.pelsavio.com/services/level-0")
public class GetFilesTaggedWithResponse {

    /**
     * This child is named fileId, singular, unlike the fileIds used by the other page responses.
     * Clients must use this exact name.
     */
    @XmlElement(name = "fileId", namespace = "")
    private FileIdentiferListPage fileId;

    public FileIdentiferListPage getFileId() {
        return fileId;
    }

    public void setFileId(FileIdentiferListPage arg) {
        this.fileId = arg;
    }

}
